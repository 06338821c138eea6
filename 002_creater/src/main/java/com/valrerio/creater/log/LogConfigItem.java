/*
 * Log settings: the name of a registered log and a dynamically built data picker. pickLogData
 * turns one run's input, source and output into log data, and log hands that data to a background
 * action under the registered name. The two are called in that order, and a null result from the
 * first is passed on to the second as it is.
 */
package com.valrerio.creater.log;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.log.impl.LogAction;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.OutputData;

import java.util.Objects;

/**
 * Log配置项
 */
public final class LogConfigItem extends BaseCopyConfig<LogConfigItem> {

    /**
     * Log注册名
     */
    @SimpleAttribute
    private String logRegName;
    /**
     * 数据获取器
     */
    @DynamicElement(factoryName = "__dn_xml_log_data_picker_config_factory")
    private IConfigCreator<ILogDataPicker> dataPicker;

    public LogConfigItem() {
    }

    public LogConfigItem(String logRegName, IConfigCreator<ILogDataPicker> dataPicker) {
        this.logRegName = logRegName;
        this.dataPicker = dataPicker;
    }

    /**
     * 获取数据
     */
    public ILogData pickLogData(IInputData input, ISource source, OutputData output) {
        AssertKit.notNull(input);
        AssertKit.notNull(source);
        AssertKit.notNull(dataPicker, "没有为Log配置DataPicker，无法获取Log的数据");
        try {
            return dataPicker.createObject().pickData(input, source, output);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 写Log信息
     */
    public void log(ILogData data) {
        AssertKit.notEmpty(logRegName, "没有在Log处配置LogRegName属性，该属性不能为空");
        // The log name must not be empty. Writing runs in the background, so this returns before
        // the entry is written, and any failure there does not reach the caller.
        BaseApplication.getBase().getBaseVariable().invokeBackground(new LogAction(logRegName, data));
    }

    /**
     * 获取Log注册名
     */
    public String getLogRegName() {
        return logRegName;
    }

    /**
     * 获取数据获取器
     */
    public IConfigCreator<ILogDataPicker> getDataPicker() {
        return dataPicker;
    }

    @Override
    public LogConfigItem copy() {
        // logRegName is a String and stays shared. Only the picker config is copied.
        LogConfigItem logConfigItem = super.copy();
        logConfigItem.dataPicker = CopyUtils.copyObject(dataPicker);
        return logConfigItem;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LogConfigItem that = (LogConfigItem) o;
        return Objects.equals(logRegName, that.logRegName) && Objects.equals(dataPicker, that.dataPicker);
    }

    @Override
    public int hashCode() {
        return Objects.hash(logRegName, dataPicker);
    }
}

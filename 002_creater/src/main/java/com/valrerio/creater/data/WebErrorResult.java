/*
 * An error result carrying an ActionResultData, a list of per-field errors and the trace entries
 * of the current request. Each constructor copies the trace list reference from the current trace
 * when the object is built. add creates the field error list on first use.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.trace.LogTraceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * WebErrorResult类描述 默认错误结果集 用于进行常规错误提示
 */
public class WebErrorResult implements IWebResult {

    @ObjectElement
    private ActionResultData result;

    /**
     * Each entry is written under the local name FieldInfo.
     */
    @ObjectElement(isMultiple = true, objectType = FieldErrorInfo.class, localName = "FieldInfo")
    private ArrayList<FieldErrorInfo> fieldInfos;

    @ObjectElement(namingRule = NamingRule.Camel, isMultiple = true, collectionType = ArrayList.class, objectType = DefaultLogTraceInfo.class)
    private List<LogTraceInfo> logInfo;

    public WebErrorResult() {
        // The no-argument form leaves result null; only the message constructor creates an error
        // ActionResultData.
        logInfo = BaseApplication.getBase().getBaseVariable().getCurrentTrace().getTraceInfoList();
    }

    /**
     * @Methodname WebErrorResult
     */
    public WebErrorResult(String message) {
        result = ActionResultData.createErrorResult(message);
        logInfo = BaseApplication.getBase().getBaseVariable().getCurrentTrace().getTraceInfoList();
    }

    /**
     * @return the fieldInfos
     */
    public final ArrayList<FieldErrorInfo> getFieldInfos() {
        // Returns null until add has been called at least once.
        return fieldInfos;
    }

    /**
     * @param fieldInfos the fieldInfos to set
     */
    protected final void setFieldInfos(ArrayList<FieldErrorInfo> fieldInfos) {
        this.fieldInfos = fieldInfos;
    }

    /**
     * 错误结果
     */
    public final ActionResultData getResult() {
        return result;
    }

    public List<LogTraceInfo> getLogInfo() {
        return logInfo;
    }

    /**
     * @Methodname add
     * @Description 添加错误信息
     */
    public void add(FieldErrorInfo errorInfo) {
        // Null entries are rejected before the list is created.
        AssertKit.notNull(errorInfo);
        if (fieldInfos == null) {
            fieldInfos = new ArrayList<FieldErrorInfo>();
        }
        fieldInfos.add(errorInfo);
    }
}

/*
 * Error tied to a DataSet instance; its ready-made message goes straight to the base exception and
 * no template is used.
 */
package com.valrerio.creater.data.internal;

import com.valrerio.core.exception.BasicException;
import com.valrerio.creater.data.DataSet;

/**
 * Data Set操作相关异常<br/>
 */
public class DataSetException extends BasicException {

    /**
     * The DataSet being worked on when the error arose, exposed through getDataSet.
     */
    private final DataSet dataSet;

    private static final long serialVersionUID = 339891712123761196L;

    /**
     * 初始化类<br/>
     */
    public DataSetException(DataSet dataSet, String message) {
        super(message);
        this.dataSet = dataSet;
    }

    /**
     * 与当前异常相关的DataSet实例<br/>
     */
    public final DataSet getDataSet() {
        return this.dataSet;
    }

    /**
     * 获取消息的模板<br/>
     * 此异常不使用模板，返回null<br/>
     */
    @Override
    public String getMessageFormat() {
        return null;
    }
}

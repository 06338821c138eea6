/*
 * Base class for per-field value converters. The field is fixed at construction, while the table
 * name and host data set are filled in later by DataHandlerCollection.add. Subclasses implement
 * handleDataValue and may override the reverse step.
 */
package com.valrerio.creater.data.handler;

import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;

/**
 * 字段数据处理基类，提供针对字段数据的二次处理
 */
public abstract class BaseDataHandler {

    /**
     * Set only by the constructor. MonthFormatHandler and StringTrimHandler throw DataNewException
     * when it is null.
     */
    private IFieldInfo field;

    protected BaseDataHandler(IFieldInfo field){
        this.field = field;
    }

    public final IFieldInfo getField() {
        return field;
    }
    /**
     * 表名
     * */
    private String tableName;
    /**
     * 表名
     * */
    public final String getTableName() {
        return tableName;
    }
    public final void setTableName(String tableName) {
        this.tableName = tableName;
    }
    /**
     * 宿主数据集
     * */
    private DataSet hostDataSet;

    /**
     * 宿主数据集
     * */
    public final DataSet getHostDataSet() {
        return hostDataSet;
    }

    public final void setHostDataSet(DataSet hostDataSet) {
        this.hostDataSet = hostDataSet;
    }

    /**
     *是否在数据约束返回之后启用，有些特殊需求，在数据根据约束进行了处理之后，才进行
     * 本Handle，此时参数为true
     * */
    private boolean activeAfterConstraint;

    /**
     *是否在数据约束返回之后启用，有些特殊需求，在数据根据约束进行了处理之后，才进行
     * 本Handle，此时参数为true
     * */
    public final boolean isActiveAfterConstraint() {
        return activeAfterConstraint;
    }
    /**
     * Protected, so only a subclass picks its phase. DataHandlerCollection.add reads the flag once
     * when routing, so it must be set in the constructor, before the handler is added.
     */
    protected final void setActiveAfterConstraint(boolean activeAfterConstraint) {
        this.activeAfterConstraint = activeAfterConstraint;
    }
    /**
     * 对字段数据进行二次处理，返回处理后的数据。处理需要保证数据的各种情况都能兼容，即null，DBNULL等等
     * */
    public abstract Object handleDataValue(IInputData inputData, Object value);

    /**
     * 反向数据处理
     * */
    public Object reverseHandleDataValue(IInputData inputData, Object value){
        // Identity by default, so a handler without a reverse mapping passes values back
        // unchanged.
        return value;
    }
}

package com.valrerio.creater.data.constraint;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;

/**
 * 约束基类，用于定义约束的基本公共属性<br>
 */
public abstract class BaseConstraint {

    /**
     * Each internalCheckError call overwrites position, and createErrorObject reads it. One
     * instance should therefore not check two rows at once.
     */
    private int position;
    private IFieldInfo field;
    /**
     * 获取或设置表名
     */
    private String tableName;

    /**
     * 获取或设置约束所在的数据集
     */
    private DataSet hostDataSet;

    /**
     * 获取或设置是否为初次检查的项目
     */
    private boolean isFirstCheck;

    /**
     * 是否强制检查错误
     */
    private boolean coerceCheck;

    /**
     * 约束类的新实例
     * 
     * @param field 约束的字段项
     */
    protected BaseConstraint(IFieldInfo field) {
        this.field = field;
    }

    /**
     * 获取字段
     */
    public final IFieldInfo getField() {
        return field;
    }

    /**
     * 获取或设置表名
     */
    public final String getTableName() {
        return tableName;
    }

    /**
     * ConstraintCollection.add and addRow set tableName and hostDataSet. Constraints that read
     * host rows need both before a check.
     */
    public final void setTableName(String value) {
        tableName = value;
    }

    /**
     * 获取或设置约束所在的数据集
     */
    public final DataSet getHostDataSet() {
        return hostDataSet;
    }

    public final void setHostDataSet(DataSet value) {
        hostDataSet = value;
    }

    /**
     * 获取或设置是否为初次检查的项目
     */
    public final boolean isFirstCheck() {
        return isFirstCheck;
    }

    public final void setFirstCheck(boolean value) {
        isFirstCheck = value;
    }

    /**
     * 获取或设置是否强制检查的项目
     */
    public final boolean isCoerceCheck() {
        return coerceCheck;
    }

    public final void setCoerceCheck(boolean value) {
        coerceCheck = value;
    }

    /**
     * 创建错误对象
     * 
     * @param msg 错误信息
     * @return 字段错误对象
     */
    protected FieldErrorInfo createErrorObject(String msg) {
        // msg must be non-empty. The error carries the table name, the field nick name and the
        // last stored position.
        AssertKit.notEmpty(msg);
        return new FieldErrorInfo(tableName, field.getNickName(), msg, position);
    }

    // region 验证约束的有效性
    /**
     * 进行约束检查
     * 
     * @param inputData 上下文输入数据
     * @param value 约束的值！
     * @param position 数据所在的位置
     * @param args 替代项
     * @return 错误信息
     */
    protected abstract FieldErrorInfo checkError(IInputData inputData, String value, int position,
        Object... args);

    /**
     * 进行约束检查
     * 
     * @param inputData 上下文输入数据
     * @param value 约束的值
     * @param position 数据所在的位置
     * @param args 替代项
     * @return 错误信息
     */
    public FieldErrorInfo internalCheckError(IInputData inputData, String value, int position,
        Object... args) {
        // The position is stored before checking so errors name the row being checked. Calling
        // checkError directly skips this and leaves the previous position.
        this.position = position;
        return checkError(inputData, value, position, args);
    }

    // endregion
}

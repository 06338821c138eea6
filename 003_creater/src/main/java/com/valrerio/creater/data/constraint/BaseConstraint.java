/*
 * Abstract base for one field validation rule. Callers call internalCheckError with a row's value;
 * it records the row position and then hands off to the subclass's checkError. Subclasses report
 * failures through createErrorObject, which builds a FieldErrorInfo from the table name, the
 * field's nick name and that recorded position. The table name and host data set are not
 * constructor arguments, so they must be set before any check that reads them;
 * ConstraintCollection.add sets both. The isFirstCheck flag decides which list
 * ConstraintCollection.add puts the constraint in.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;

/**
 * 校验的基类
 *
 */
public abstract class BaseConstraint {
	private IFieldInfo field;
	private String tableName;
	private DataSet hostDataSet;
	// 校验是否需要首先执行，一般用于强制类型转换的校验
	private boolean isFirstCheck;
	// 是否是强制类型转换的校验
	private boolean coerceCheck;
	/**
	 * Row of the most recent internalCheckError call. createErrorObject reads it, so an error
	 * object built outside that call carries a stale or zero row.
	 */
	private int position;

	/**
	 * 创建BaseConstraint的新实例
	 * 
	 * @param field
	 *            关联的字段
	 */
	protected BaseConstraint(IFieldInfo field) {
		this.field = field;
	}

	/**
	 * 获取校验关联的字段
	 * 
	 * @return 校验关联的字段
	 */
	public final IFieldInfo getField() {
		return this.field;
	}

	/**
	 * 获取字段所在的表名称
	 * 
	 * @return 字段所在的表名称
	 */
	public final String getTableName() {
		return this.tableName;
	}

	public final void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public final DataSet getHostDataSet() {
		return this.hostDataSet;
	}

	public final void setHostDataSet(DataSet hostDataSet) {
		this.hostDataSet = hostDataSet;
	}

	public final boolean isFirstCheck() {
		return this.isFirstCheck;
	}

	public final void setFirstCheck(boolean isFirstCheck) {
		this.isFirstCheck = isFirstCheck;
	}

	public final boolean isCoerceCheck() {
		return this.coerceCheck;
	}

	public final void setCoerceCheck(boolean coerceCheck) {
		this.coerceCheck = coerceCheck;
	}

	protected FieldErrorInfo createErrorObject(String msg) {
		// msg must be non-null and non-empty; the assertion names this constraint as its source.
		DataNewDebug.assertArgumentNullOrEmpty(msg, "msg", this);
		return new FieldErrorInfo(this.tableName, this.getField().getNickName(), msg, this.position);
	}

	protected abstract FieldErrorInfo checkError(IInputData inputData, String value, int position, Object... args);

	/**
	 * 执行校验，对外主要调用该方法，该方法调用checkError完成校验
	 * 
	 * @param inputData
	 *            上传数据处理的帮助类
	 * @param value
	 *            要校验的值
	 * @param position
	 *            数据所在的行号
	 * @param args
	 *            附加参数
	 * @return 校验错误信息，没有错误时为null
	 */
	public FieldErrorInfo internalCheckError(IInputData inputData, String value, int position, Object... args) {
		// Stored before delegating, so that createErrorObject inside checkError reports this row.
		this.position = position;
		return checkError(inputData, value, position, args);
	}
}

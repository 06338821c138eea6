/*
 * Checks that a non-empty value does not already exist in the database by running a COUNT query on
 * the field's table; the message can be replaced through setMessage. A row whose original value
 * equals the submitted value is skipped, so unchanged rows pass without a query.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowVersion;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbUtil;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

/**
 * 该类型的约束用于控制数据库中该字段的值必须是唯一的，程序会自动的检测在当前数据表中该字段所有行中值的唯一性，并且根据用户设置的错误信息向页面输出不同的错误信息
 */
public class SingleValueConstraint extends BaseConstraint {

	private String message;

	public SingleValueConstraint(IFieldInfo field) {
		super(field);
		message = field.getDisplayName() + "不唯一";
	}

	/**
	 * 设置值不满足该约束时显示给用户的错误消息
	 * 
	 */
	public final void setMessage(String message) {
		// Null or empty input keeps the current message.
		if (!Strings.isNullOrEmpty(message)) {
			this.message = message;
		}
	}

	/**
	 * 获取值不满足该约束时显示给用户的错误消息
	 * 
	 */
	public final String getMessage() {
		return this.message;
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String value,
			int position, Object... args) {
		if (Strings.isNullOrEmpty(value)) {
			return null;
		}

		// 1、如果该行的当前值没有被改变，不进行验证
		String original = null;
		// Any failure looking up the host row or its original version leaves original null, which
		// then forces the database check.
		try {
			DataRow row = this.getHostDataSet().getTables()
					.getItem(this.getTableName()).getRows().getItem(position);
			original = (String) ObjectUtil.value(row.getItem(this.getField()
					.getNickName(), DataRowVersion.Original), String.class);
		} catch (Exception ex) {

		}

		if (!Strings.isNullOrEmpty(original) && original.equals(value)) {
			return null;
		}

		// The DbContext is taken from the check arguments; InternalConstraintList passes it as the
		// first extra argument.
		DbContext context = ObjectUtil.confirmQueryObject(this,
				DbContext.class, args);
		IParamBuilder builder = ParamBuilder.createEqualSql(context, this
				.getField(), value);
		int count = (Integer) ObjectUtil.value(DbUtil.executeScalar(
				"SELECT COUNT(*) FROM " + this.getTableName(), context, builder),
				int.class);

		// Any existing row holding this value, a count of 1 or more, fails the check.
		return count > 0 ? createErrorObject(message) : null;
	}
}

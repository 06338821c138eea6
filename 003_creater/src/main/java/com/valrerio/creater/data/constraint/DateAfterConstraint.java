/*
 * Compares this field's value with another date field in the same row of the host data set. The
 * row is flagged when the stored date in the other field is later than this value. The other value
 * is read from the host data set by table name, row position and nick name, so setTableName and
 * setHostDataSet must have been called first. A value that cannot be parsed gets a message naming
 * both fields.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.DateConverter;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

import java.util.Date;

/**
 * 两个日期字段比较的约束，表示日期字段A必然在日期字段B之后的约束
 * 
 *
 */
public class DateAfterConstraint extends BaseConstraint {
	private final String beforeNickName;
	private final String beforeDisplayName;
	private final String message;

	public DateAfterConstraint(IFieldInfo field, IFieldInfo beforeField) {
		this(field, beforeField.getNickName(), beforeField.getDisplayName());
	}

	public DateAfterConstraint(IFieldInfo field, String beforeNickName, String beforeDisplayName) {
		super(field);
		this.beforeNickName = beforeNickName;
		this.beforeDisplayName = beforeDisplayName;
		this.message = String.format("%s,%s必须是日期类型！", beforeDisplayName, field.getDisplayName());
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String value, int position, Object... args) {
		// This lookup sits outside the try block, so a failure here propagates instead of becoming
		// an error object.
		Object beforeObj = this.getHostDataSet().getTables().getItem(this.getTableName()).getRows().getItem(position)
				.getItem(this.beforeNickName);

		java.util.Date before = (java.util.Date) ObjectUtil.value(beforeObj, java.util.Date.class);
		// There is nothing to compare when this value is null or empty, or when the other field
		// converts to null, so the check passes.
		if (Strings.isNullOrEmpty(value) || before == null) {
			return null;
		}

		try {
			java.util.Date after = (java.util.Date) DateConverter.Converter.convertFromString(value, ReadSettings.DEFAULT);
			// Only a strictly later stored date fails; equal dates pass.
			if (before.after(after)) {
				return this.createErrorObject(String.format("%s必须在%s之后！", this.beforeDisplayName, this.getField().getDisplayName()));
			} else {
				return null;
			}
		} catch (Exception ex) {
			return this.createErrorObject(this.message);
		}
	}

	@Override
	public String toString() {
		return String.format("日期[%s]必须在日期[%s]之前的约束", this.beforeDisplayName, this.getField().getDisplayName());
	}
}

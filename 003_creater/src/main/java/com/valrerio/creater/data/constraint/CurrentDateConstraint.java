/*
 * Rejects a date value later than the moment of checking. An empty value passes, and a value that
 * cannot be read as a date gets a must-be-a-date error.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.DateTimeConverter;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

import java.util.Date;

/**
 * 上传日期不大于当前日期的约束
 *
 */
public class CurrentDateConstraint extends BaseConstraint {

	public CurrentDateConstraint(IFieldInfo field) {
		super(field);
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String value, int position, Object... args) {
		if (Strings.isNullOrEmpty(value)) {
			return null;
		}

		// Any exception here, including a failed parse or cast, becomes the must-be-date error
		// instead of propagating.
		try {
			java.util.Date d = (java.util.Date) DateTimeConverter.Converter.convertFromString(value, ReadSettings.DEFAULT);
			// Compared against the current instant, created on each call; equal or earlier values
			// pass.
			if (d.after(new Date())) {
				return this.createErrorObject(this.getField().getDisplayName() + "不能大于当前日期！");
			} else {
				return null;
			}
		} catch (Exception ex) {
			return this.createErrorObject(this.getField().getDisplayName() + "必须是日期类型");
		}
	}

	@Override
	public String toString() {
		return String.format("日期[%s]不大于当前日期的约束", this.getField().getDisplayName());
	}
}

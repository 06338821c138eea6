/*
 * Flags a non-empty value as not an email address when it contains no '@'; empty or null values
 * pass.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

/**
 * 邮箱地址约束
 * <p>
 * 
 * @see com.valrerio.creater.data.constraint.BaseConstraint
 * 
 */

public class EmailConstraint extends BaseConstraint {

	private final String message;

	public EmailConstraint(IFieldInfo field) {
		super(field);
		// The message is built once per field and reused for every failing row.
		this.message = field.getDisplayName() + "不是EMail地址，请正确填写";
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String columnValue, int rowIndex, Object... data) {
		if (Strings.isNullOrEmpty(columnValue)) {
			return null;
		}

		// 仅检查是否包含'@'
		if (columnValue.indexOf('@') == -1) {
			// For example, "abc" fails, while "a@" and "@" pass, since only the presence of '@'
			// matters.
			return createErrorObject(message);
		}
		return null;
	}

	@Override
	public String toString() {
		return String.format("[%s]的值必须是email类型的约束", this.getField().getDisplayName());
	}

}

/*
 * Loose e-mail check: a non-empty value fails only when it contains no '@'.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

/**
 * EMail的约束
 *
 */
public class EmailConstraint extends BaseConstraint {
	private final String message;

	/**
	 * 创建约束的实例
	 * 
	 * @param field
	 *            要使用该约束的字段
	 */
	public EmailConstraint(IFieldInfo field) {
		super(field);
		this.message = field.getDisplayName() + "不是EMail地址，请正确填写";
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String value, int position, Object... args) {
		// Only the presence of '@' is tested: 'a@' and '@' pass, 'ab' fails, and null or empty
		// values pass.
		return Strings.isNullOrEmpty(value) ? null
				: (value.indexOf('@') == -1 ? this.createErrorObject(this.message) : null);
	}

	@Override
	public String toString() {
		return String.format("[%s]的值必须是email类型的约束", this.getField().getDisplayName());
	}
}

/*
 * Validates an identity-number field through RegexConstraint. A value passes if it is exactly 15
 * digits, or 17 digits followed by a digit, x or X.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.metadata.IFieldInfo;

/**
 * 身份证号码约束
 * 
 */
public class SFZConstraint extends RegexConstraint {
	
	public SFZConstraint(IFieldInfo field) {
		super(field, field.getDisplayName() + "不是身份证号码，请正确填写！",
				"^\\d{15}$|^\\d{17}[0-9xX]$");
	}

	@Override
	public String toString() {
		return String.format("[%s]必须是身份证号码的约束", this.getField()
				.getDisplayName());
	}
}

/*
 * Phone-number constraint for a named carrier. It builds the error message from the field's
 * display name and the carrier name, and hands that message with the regex pattern to
 * RegexConstraint.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.metadata.IFieldInfo;

/**
 * 移动,联通,电信等电话号码的约束
 *
 */
public class BaseMobileConstraint extends RegexConstraint {
	private final String corp;

	protected BaseMobileConstraint(IFieldInfo field, String corp, String pattern) {
		super(field, String.format("%s不是%s的号码，请正确填写！", field.getDisplayName(), corp), pattern);
		this.corp = corp;
	}

	@Override
	public String toString() {
		return String.format("[%s]的值必须是%s号码的约束", this.getField().getDisplayName(), corp);
	}
}

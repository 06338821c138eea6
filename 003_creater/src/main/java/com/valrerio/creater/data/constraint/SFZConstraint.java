/*
 * Regex constraint accepting either 15 digits, or 17 digits followed by a digit or x/X; empty
 * values pass via RegexConstraint.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.metadata.IFieldInfo;

/**
 * 该类型的约束用于限制输入上来的参数是否是居民身份证格式，如：111111111111111，111111111111111111，以及11111111111111111x等形式的都是合法的
 */
public class SFZConstraint extends RegexConstraint {
	public SFZConstraint(IFieldInfo field) {
		super(field, field.getDisplayName() + "不是身份证号码，请正确填写！",
				"^\\d{15}$|^\\d{17}[0-9xX]$");
	}

	@Override
	public String toString() {
		return String.format("[%s]必须是身份证号码的约束", this.getField().getDisplayName());
	}
}

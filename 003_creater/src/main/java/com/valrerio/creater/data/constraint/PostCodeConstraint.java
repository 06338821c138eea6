/*
 * Regex constraint accepting exactly six digits whose first is 1-9, such as "100080"; empty values
 * pass via RegexConstraint.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.metadata.IFieldInfo;

/**
 * 该类型用于限制客户端传递过来的数据是否是邮政编码的格式。
 */
public class PostCodeConstraint extends RegexConstraint {
	public PostCodeConstraint(IFieldInfo field) {
		super(field, field.getDisplayName() + "不是邮政编码，请正确填写！",
				"^[1-9]\\d{5}(?!\\d)$");
	}

	@Override
	public String toString() {
		return String.format("[%s]必须是邮政编码的约束", this.getField().getDisplayName());
	}
}

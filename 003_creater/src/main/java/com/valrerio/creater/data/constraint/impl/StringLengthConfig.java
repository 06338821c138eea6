/*
 * Builds a StringLengthConstraint from the field information in the call arguments and the
 * configured length limit.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.StringLengthConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;

@ConstraintConfig(namespaceType=NamespaceType.DataNew, author = "dev-a", createDate = "2016-12-30", description = "字符串长度不大于指定长度的校验")
public class StringLengthConfig implements IConfigCreator<BaseConstraint> {

	@Override
	public BaseConstraint createObject(Object... args) {
		// The limit is read through getLength when the constraint is created, so each constraint
		// keeps the value set on this creator at that moment.
		StringLengthConstraint stringLengthConstraint = new StringLengthConstraint(ConstraintUtil.getFieldInfo(args), getLength());
		return stringLengthConstraint;
	}

	/**
	 * Required attribute; as an int field it holds 0 until the attribute is applied.
	 */
	@SimpleAttribute(required = true)
	private int length;

	public final int getLength() {
		return length;
	}

}

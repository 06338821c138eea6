/*
 * Builds a StringMinLengthConstraint from the field information in the call arguments and the
 * required minimum length. The optional trimValue flag is then copied onto the constraint through
 * a setter.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.StringMinLengthConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;

@ConstraintConfig(namespaceType=NamespaceType.DataNew, author = "dev-a", createDate = "2016-12-30", description = "输入字符串必须有一定长度的校验")
public class StringMinLengthConfig implements IConfigCreator<BaseConstraint> {

	@Override
	public BaseConstraint createObject(Object... args) {
		StringMinLengthConstraint stringMinLengthConstraint =new StringMinLengthConstraint(ConstraintUtil.getFieldInfo(args), getMinLength());
		// The trim flag is passed through a setter, not the constructor; when the attribute is
		// absent the field keeps Java's default of false.
		stringMinLengthConstraint.setTrimValue(isTrimValue());
		return stringMinLengthConstraint;
	}

	@SimpleAttribute(required = true)
	private int minLength;

	public final int getMinLength() {
		return minLength;
	}

	/**
	 * Optional attribute, unlike minLength; leaving it out gives false.
	 */
	@SimpleAttribute
	private boolean trimValue;

	public final boolean isTrimValue() {
		return trimValue;
	}

}

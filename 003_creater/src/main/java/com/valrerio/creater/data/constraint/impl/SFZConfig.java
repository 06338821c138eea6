/*
 * Builds an SFZConstraint from the field information that ConstraintUtil.getFieldInfo pulls out of
 * the call arguments; this creator has no configurable attributes of its own.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.SFZConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;

@ConstraintConfig(namespaceType=NamespaceType.DataNew, author = "dev-a", createDate = "2016-12-23", description = "格式必须是中国大陆的身份证号码的校验")
public class SFZConfig implements IConfigCreator<BaseConstraint> {

	@Override
	public BaseConstraint createObject(Object... args) {
		// Each call builds a new constraint, and nothing is kept on the creator between calls.
		return new SFZConstraint(ConstraintUtil.getFieldInfo(args));
	}

}

/*
 * Builds a UniqueRowConstraint for the field described by the call arguments. It takes no
 * attributes, so constraints built by this creator differ only in their field information.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.UniqueRowConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;

@ConstraintConfig(namespaceType=NamespaceType.DataNew,author = "dev-a", createDate = "2016-12-30", description = "该字段在提交的记录中都是唯一的校验")
public class UniqueRowConfig implements IConfigCreator<BaseConstraint> {

	@Override
	public BaseConstraint createObject(Object... args) {
		// A new constraint is created on every call.
		UniqueRowConstraint uniqueRowConstraint = new UniqueRowConstraint(ConstraintUtil.getFieldInfo(args));
		return uniqueRowConstraint;
	}

}

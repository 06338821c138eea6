/*
 * Configuration creator that builds a ChinaTelcomConstraint for the field found in the creation
 * arguments. It declares no fields, so equality depends only on the runtime class.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ChinaTelcomConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

/**
 * 中国电信号码约束
 * 
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew, createDate = "2016-12-23", author = "author-a", description = "中国电信号码约束，在web.config中配置ChinaTelcomConfig可以重载默认的校验")
public final class ChinaTelcomConfig extends
BaseCopyConfig<ChinaTelcomConfig> implements IConfigCreator<BaseConstraint>  {
	
	@Override
	public final BaseConstraint createObject(Object... args) {
		// ConstraintUtil.getFieldInfo extracts the target field from args, and each call returns a
		// new constraint.
		return new ChinaTelcomConstraint(ConstraintUtil.getFieldInfo(args));
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) return false;
		// Any two ChinaTelcomConfig instances compare equal, and an object of any other class does
		// not.
		return ChinaTelcomConfig.class.equals(obj.getClass());
	}	
}

/*
 * Creates a China Mobile number constraint for the field that ConstraintUtil.getFieldInfo locates
 * in the creation arguments. Because the class is final and has no attributes, each call builds a
 * new constraint with no extra settings.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ChinaMobileConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;

/**
 * 中国移动号码约束
 * 在web.config中配置ChinaMobileConfig可以重载默认的校验
 *
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew, createDate = "2016-12-23", author = "jdoe", description = "中国移动号码约束，在web.config中配置ChinaMobileConfig可以重载默认的校验")
public final class ChinaMobileConfig implements IConfigCreator<BaseConstraint> {
    @Override
    public final BaseConstraint createObject(Object... args) {
        // The whole args array is passed on unchanged, so whatever value getFieldInfo returns is
        // bound directly to the new constraint.
        return new ChinaMobileConstraint(ConstraintUtil.getFieldInfo(args));
    }
}

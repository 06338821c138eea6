/*
 * Creates a mobile phone number constraint for the field that ConstraintUtil.getFieldInfo locates
 * in the creation arguments. Unlike the carrier-specific creators, it selects no carrier, and it
 * has no attributes.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.MobileConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;

/**
 * 移动电话号码约束
 * 在web.config中配置MobileConfig可以重载默认的校验
 *
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew, createDate = "2016-12-23", author = "jdoe", description = "移动电话号码约束，在web.config中配置MobileConfig可以重载默认的校验")
public final class MobileConfig implements IConfigCreator<BaseConstraint> {
    @Override
    public BaseConstraint createObject(Object... args) {
        // Each call builds a separate constraint; the creator keeps no state between calls.
        return new MobileConstraint(ConstraintUtil.getFieldInfo(args));
    }

}

/*
 * Creates a constraint that checks that the value of the field found by
 * ConstraintUtil.getFieldInfo is a floating-point number. The class has no attributes.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.DoubleConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;

/**
 * 浮点类型校验
 *
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew, createDate = "2016-12-23", author = "jdoe", description = "浮点类型校验")
public final class DoubleConfig implements IConfigCreator<BaseConstraint> {
    @Override
    public final BaseConstraint createObject(Object... args) {
        // Each call builds a separate constraint; the creator keeps no state between calls.
        return new DoubleConstraint(ConstraintUtil.getFieldInfo(args));
    }
}

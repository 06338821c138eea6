/*
 * Creates a constraint that rejects dates later than the current date, bound to the field that
 * ConstraintUtil.getFieldInfo locates in the creation arguments. The class has no attributes.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.CurrentDateConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;

/**
 * 不大于当前日期的校验
 *
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew, createDate = "2016-12-23", author = "jdoe", description = "不大于当前日期的校验")
public final class CurrentDateConfig implements IConfigCreator<BaseConstraint> {
    @Override
    public final BaseConstraint createObject(Object... args) {
        // Each call builds a separate constraint; the creator keeps no state between calls.
        return new CurrentDateConstraint(ConstraintUtil.getFieldInfo(args));
    }
}

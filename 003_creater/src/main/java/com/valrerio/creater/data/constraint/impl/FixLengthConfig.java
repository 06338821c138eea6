/*
 * Creates a constraint that requires a field's value to have exactly a configured length. The
 * length is a required simple attribute read through a private getter and passed to
 * FixLengthConstraint with the located field.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.FixLengthConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;

/**
 * 长度必须是指定长度的校验
 *
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew, createDate = "2016-12-23", author = "jdoe", description = "长度必须是指定长度的校验")
public final class FixLengthConfig implements IConfigCreator<BaseConstraint> {
    /**
     * Marked required, so a configuration must supply it; the attribute has no default, and the
     * int field would otherwise be 0.
     */
    @SimpleAttribute(required = true)
    private int length;

    /**
     * 获取指定长度
     *
     * @return 指定长度
     */
    private final int getLength() {
        return length;
    }


    @Override
    public BaseConstraint createObject(Object... args) {
        // The length is read at call time, so each constraint uses the value set on this creator
        // when createObject runs.
        return new FixLengthConstraint(ConstraintUtil.getFieldInfo(args), getLength());
    }
}

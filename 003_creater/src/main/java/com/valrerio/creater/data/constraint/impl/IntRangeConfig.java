/*
 * Creates a constraint that keeps a field's integer value within configured bounds. The defaults
 * equal Integer.MIN_VALUE and Integer.MAX_VALUE, so an unset bound allows every int. createObject
 * passes the located field and both bounds to IntRangeConstraint.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.IntRangeConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;

/**
 * 在指定整数范围的校验
 *
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew, createDate = "2016-12-23", author = "jdoe", description = "在指定整数范围的校验")
public final class IntRangeConfig implements IConfigCreator<BaseConstraint> {
    /* 最小值 */
    @SimpleAttribute(defaultValue = "-2147483648")
    private int lowValue;

    /* 最大值 */
    @SimpleAttribute(defaultValue = "2147483647")
    private int highValue;

    @Override
    public BaseConstraint createObject(Object... args) {
        // Example: with lowValue set to 1 and highValue left unset, the range becomes 1 to
        // 2147483647.
        return new IntRangeConstraint(ConstraintUtil.getFieldInfo(args), getLowValue(), getHighValue());
    }

    /**
     * 获取最小值
     *
     * @return 最小值
     */
    public final int getLowValue() {
        return lowValue;
    }

    /**
     * 获取最大值
     *
     * @return 最大值
     */
    public final int getHighValue() {
        return highValue;
    }
}

/*
 * Creates a constraint that keeps a field's floating-point value within configured bounds. The
 * defaults are minus and plus Double.MAX_VALUE, so an unset bound covers every finite double.
 * createObject passes the located field and both bounds to DoubleRangeConstraint.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.DoubleRangeConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;

/**
 * 在指定浮点之间的校验
 *
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew, createDate = "2016-12-23", author = "jdoe", description = "在指定浮点之间的校验")
public final class DoubleRangeConfig implements IConfigCreator<BaseConstraint> {
    /* 最小值 */
    @SimpleAttribute(defaultValue = "-1.7976931348623157E308")
    private double lowValue;

    /* 最大值 */
    @SimpleAttribute(defaultValue = "1.7976931348623157E308")
    private double highValue;

    /**
     * 获取最小值
     *
     * @return 最小值
     */
    public final double getLowValue() {
        return lowValue;
    }

    /**
     * 获取最大值
     *
     * @return 最大值
     */
    public final double getHighValue() {
        return highValue;
    }

    @Override
    public BaseConstraint createObject(Object... args) {
        // Example: with only highValue set to 100, lowValue keeps its default of minus
        // Double.MAX_VALUE, so in effect only the upper limit of 100 applies.
        return new DoubleRangeConstraint(ConstraintUtil.getFieldInfo(args), getLowValue(), getHighValue());
    }

}

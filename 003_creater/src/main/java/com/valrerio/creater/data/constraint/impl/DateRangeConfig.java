/*
 * Creates a constraint that keeps a field's date between a lower and an upper bound. Both bounds
 * are Date fields marked as simple attributes with default values, so a configuration can omit
 * either one. createObject reads them through the getters and passes them, together with the
 * located field, to DateRangeConstraint.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.DateRangeConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;

import java.util.Date;

/**
 * 在指定日期之间的校验
 *
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew, createDate = "2016-12-23", author = "jdoe", description = "在指定日期之间的校验")
public final class DateRangeConfig implements IConfigCreator<BaseConstraint> {
    /* 最小值 */
    @SimpleAttribute(defaultValue = "1800-01-01")
    private Date lowValue;

    /* 最大值 */
    @SimpleAttribute(defaultValue = "3000-01-01")
    private Date highValue;

    @Override
    public final BaseConstraint createObject(Object... args) {
        // The bounds are read at call time, so each constraint uses the values set on this creator
        // when createObject runs; the Date objects themselves are passed by reference.
        return new DateRangeConstraint(ConstraintUtil.getFieldInfo(args), getLowValue(), getHighValue());
    }

    /**
     * 获取最小值
     *
     * @return 最小值
     */
    public final Date getLowValue() {
        return lowValue;
    }

    /**
     * 获取最大值
     *
     * @return 最大值
     */
    public final Date getHighValue() {
        return highValue;
    }
}

/*
 * Carries the lower and upper bounds of a percent range check and passes them unchanged, lower
 * bound first, to PercentRangeConstraint for the current field.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.PercentRangeConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * 百分比范围校验 <br>
 * 创建日期：2020/12/12 <br>
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew,
    createDate = "2020-12-12",
    author = "dev_a",
    description = "在指定百分比范围的校验")
public final class PercentRangeConfig extends BaseCopyConfig<PercentRangeConfig> implements IConfigCreator<BaseConstraint> {

    /**
     * The declared defaults are the smallest and largest long values, written as decimal text for
     * BigDecimal, so an unset bound falls back to that extreme.
     */
    @SimpleAttribute(defaultValue = "-9223372036854775808")
    private BigDecimal lowValue;

    @SimpleAttribute(defaultValue = "9223372036854775807")
    private BigDecimal highValue;

    @Override
    public BaseConstraint createObject(Object... args) {
        // Nothing here checks that lowValue is not above highValue; the two values are passed on
        // in order.
        return new PercentRangeConstraint(ConstraintUtil.getFieldInfo(args), this.getLowValue(), this.getHighValue());
    }

    public final BigDecimal getLowValue() {
        return lowValue;
    }

    public final BigDecimal getHighValue() {
        return highValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PercentRangeConfig that = (PercentRangeConfig) o;
        // BigDecimal.equals also compares scale, so bounds of 1.0 and 1.00 make two configs
        // unequal even though the numbers are the same.
        return Objects.equals(lowValue, that.lowValue) &&
                Objects.equals(highValue, that.highValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(lowValue, highValue);
    }
}

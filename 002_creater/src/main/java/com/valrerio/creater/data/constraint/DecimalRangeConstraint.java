/*
 * Range constraint for BigDecimal values. It passes the low and high bounds along with the long
 * minimum and maximum expressed as BigDecimal.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.metadata.IFieldInfo;

import java.math.BigDecimal;

/**
 * BigDecimal类型约束范围判断类<br>
 */
public class DecimalRangeConstraint extends RangeConstraint<BigDecimal> {

    /**
     * 创建最大值、最小值均为{@link BigDecimal}的范围约束类的新实例
     * 
     * @param field 字段项
     * @param lowValue 最小值
     * @param highValue 最大值
     */
    public DecimalRangeConstraint(IFieldInfo field, BigDecimal lowValue, BigDecimal highValue) {
        super(
            field,
            lowValue,
            highValue,
            java.math.BigDecimal.valueOf(Long.MIN_VALUE),
            java.math.BigDecimal.valueOf(Long.MAX_VALUE));
    }

    @Override
    protected BigDecimal parseValue(String value) {
        // Text that is not a decimal number throws NumberFormatException here.
        return new BigDecimal(value);
    }

    @Override
    protected String toString(BigDecimal value) {
        // BigDecimal.toString may use exponent notation, for example 1E+3 for a value with
        // negative scale.
        return value.toString();
    }
}

/*
 * Range constraint on BigDecimal percentages. Parsed input is multiplied by 100 before it is
 * compared with lowValue and highValue, and the type limits span the long range.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.metadata.IFieldInfo;

import java.math.BigDecimal;

/**
 * 百分率取值范围约束,要求的值范围我们页面上看到的范围,我们在实现这个约束器的时候会乘以100
 */
public class PercentRangeConstraint
        extends RangeConstraint<BigDecimal> {
    public PercentRangeConstraint(IFieldInfo field, BigDecimal lowValue, BigDecimal highValue) {

        super(field, lowValue, highValue, BigDecimal.valueOf(Long.MIN_VALUE), BigDecimal.valueOf(Long.MAX_VALUE));
    }

    /**
     * Example: input "0.25" parses to 25.00, so bounds of 0 and 100 accept it.
     */
    @Override
    protected BigDecimal parseValue(String value) {

        return new BigDecimal(value).multiply(new BigDecimal(100));
    }

    @Override
    protected String toString(BigDecimal value) {

        return value.toString();
    }
}

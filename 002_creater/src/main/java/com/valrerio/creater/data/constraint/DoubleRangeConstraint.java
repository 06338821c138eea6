/*
 * Range constraint over doubles. It passes the configured low and high values, plus a fixed outer
 * pair, to RangeConstraint and supplies the parse and format steps that class calls.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.metadata.IFieldInfo;

/**
 * 双精度数值范围类型约束
 * 
 * @see com.valrerio.creater.data.constraint.BaseConstraint
 * 
 */
public class DoubleRangeConstraint extends RangeConstraint<Double> {

    /**
     * double类型范围约束
     * @param field 字段
     * @param lowValue 最小值
     * @param highValue 最大值
     */
	public DoubleRangeConstraint(IFieldInfo field, double lowValue, double highValue) {
		super(field, lowValue, highValue, -9.223372036854776E18, 9.223372036854776E18);
	}

	@Override
	protected Double parseValue(String sValue) {
		// Non-numeric text throws NumberFormatException here.
		return Double.parseDouble(sValue);
	}

	@Override
	protected String toString(Double value){
		return value.toString();
	}

}

/*
 * Range constraint over doubles. It passes the given bounds, plus Double.MIN_VALUE and
 * Double.MAX_VALUE, to RangeConstraint, parses with Double.parseDouble and formats with
 * Double.toString.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.metadata.IFieldInfo;

/**
 * 双精度范围的约束，需要描述下限和上限
 *
 */
public class DoubleRangeConstraint extends RangeConstraint<Double> {
	public DoubleRangeConstraint(IFieldInfo field, double lowValue, double highValue) {
		super(field, lowValue, highValue, Double.MIN_VALUE, Double.MAX_VALUE);
	}

	@Override
	protected Double parseValue(String value) {
		return Double.parseDouble(value);
	}

	@Override
	protected String toString(Double value) {
		return value.toString();
	}
}

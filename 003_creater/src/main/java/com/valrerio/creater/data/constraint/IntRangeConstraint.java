/*
 * Range check for int fields: values are parsed with Integer.parseInt and compared inclusively,
 * while the full int range serves as the min/max that choose the error wording.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.metadata.IFieldInfo;

/**
 * 该类型用于限制客户端传递过来的数据是否在一个指定的范围之内，如果不在该范围之内是无效的。
 */
public class IntRangeConstraint extends RangeConstraint<Integer> {

	public IntRangeConstraint(IFieldInfo field, int lowValue,
			int highValue) {
		super(field, lowValue, highValue, Integer.MIN_VALUE, Integer.MAX_VALUE);
	}

	@Override
	protected Integer parseValue(String value) {
		return Integer.parseInt(value);
	}

	@Override
	protected String toString(Integer value) {
		return value.toString();
	}
}

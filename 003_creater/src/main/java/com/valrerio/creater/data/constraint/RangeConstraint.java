/*
 * Generic inclusive range check. Subclasses supply parsing and formatting of T. The constructor
 * stores the low/high bounds plus the type's min/max limits and builds the error message once.
 * checkError fails a value only when it parses but falls outside [lowValue, highValue]; empty or
 * unparsable input passes.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

/**
 * 该对象的类型用于限制客户端传递过来的数据是否在一个指定的范围之内，如果不在该范围之内是无效的
 */
public abstract class RangeConstraint<T extends Comparable<T>> extends
		BaseConstraint {

	private String message;

	private T highValue;

	private T lowValue;
	
	/** 该约束范围内字段数据支持的最小值 */
	protected T minValue;

	/** 该约束范围内字段数据支持的最大值 */
	protected T maxValue;

	/** 
	 * @param field		约束的字段
	 * @param lowValue	下值
	 * @param highValue	上值
	 * 
	 */
	protected RangeConstraint(IFieldInfo field, T lowValue,
			T highValue, T minValue, T maxValue) {
		super(field);

		this.highValue = highValue;
		this.lowValue = lowValue;

		this.maxValue = maxValue;
		this.minValue = minValue;

		// Equal bounds are allowed, so low 5 and high 5 accept only 5.
		DataNewDebug.assertCondition(
				highValue.compareTo(lowValue) >= 0,
				String.format(
						"highValue参数的值应该比lowValue参数的值大，现在highValue的值为%s，lowValue的值为%s",
						this.toString(highValue), this.toString(lowValue)), null);
		DataNewDebug.assertCondition(
				maxValue.compareTo(minValue) >= 0,
				String.format(
						"maxValue参数的值应该比minValue参数的值大，现在maxValue的值为%s，minValue的值为%s",
						this.toString(maxValue), this.toString(minValue)), null);

		this.setErrorMsg();
	}

	private void setErrorMsg() {
		// The wording depends on which bound sits at the type limit. For IntRangeConstraint with
		// low Integer.MIN_VALUE and high 100, the second branch applies and names only the upper
		// bound. The first and last branches produce the same between-text.
		if (lowValue.equals(this.minValue) && highValue.equals(this.maxValue)) {

			// 情况1：lowValue等于最小值并且highValue等于最大值
			message = String.format("%s的值应该在%s和%s之间", getField().getDisplayName(),
					toString(lowValue), toString(highValue));
		} else if (lowValue.equals(minValue)) {

			// 情况2：lowValue等于minValue
			message = String.format("%s的值应该小于%s", getField()
					.getDisplayName(), toString(highValue));
		} else if (highValue.equals(maxValue)) {

			// 情况3：highValue等于maxValue
			message = String.format("%s的值应该大于%s", getField()
					.getDisplayName(), toString(lowValue));
		} else {

			// 情况4：其它情况
			message = String.format("%s的值应该在%s和%s之间", getField().getDisplayName(),
					toString(lowValue), toString(highValue));
		}
	}

	public final T getHighValue() {
		return highValue;
	}

	public final T getLowValue() {
		return lowValue;
	}

	public final T getMinValue() {
		return minValue;
	}

	public final T getMaxValue() {
		return this.maxValue;
	}

	protected abstract T parseValue(String value);

	protected abstract String toString(T value);

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String value,
			int position, Object... args) {
		if (Strings.isNullOrEmpty(value)) {
			return null;// 如果为空，那么不进行该验证
		}

		try {
			T currentValue = parseValue(value);
			// Both comparisons are inclusive: a range of 1..10 accepts 1 and 10 and rejects 11.
			if (currentValue.compareTo(lowValue) >= 0
					&& currentValue.compareTo(highValue) <= 0) {
				return null;// 表示验证通过
			}

			return this.createErrorObject(message);
		} catch (Exception ex) {
			// A parse failure, such as "abc" for an int range, yields no error here.
			return null;// 不报错，该验证由IntConstraint类型完成对应检查
		}
	}

	@Override
	public String toString() {
		return String.format("[%s]的值必须在%s和%s之间的约束", this.getField()
				.getDisplayName(), toString(lowValue), toString(highValue));
	}
}

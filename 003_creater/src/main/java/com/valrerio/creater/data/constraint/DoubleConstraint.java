/*
 * Type check that the value parses as a Java double; it runs in the first-check list, and empty
 * values pass.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

/**
 * 双精度类型的约束
 *
 */
public class DoubleConstraint extends BaseConstraint {
	private final String message;

	/**
	 * 创建双精度约束的实例
	 * 
	 * @param field
	 *            要使用该约束的字段
	 */
	public DoubleConstraint(IFieldInfo field) {
		super(field);
		this.setFirstCheck(true);
		this.message = field.getDisplayName() + "必须是Double类型";
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String value, int position, Object... args) {
		if (Strings.isNullOrEmpty(value)) {
			return null;
		}

		try {
			// Double.parseDouble trims surrounding whitespace and accepts forms such as 1e3, NaN
			// and Infinity, so these all pass.
			Double.parseDouble(value);
			return null;
		} catch (Exception ex) {
			return this.createErrorObject(this.message);
		}
	}

	@Override
	public String toString() {
		return String.format("[%s]的值必须是浮点类型的约束", this.getField().getDisplayName());
	}
}

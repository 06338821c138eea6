/*
 * Enforces a minimum character count on non-empty field text, optionally trimming surrounding
 * whitespace first. The constructor asserts that the minimum is non-negative and builds the
 * message once.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;

public class StringMinLengthConstraint extends BaseConstraint {
	/**
	 * 提示信息
	 */
	private final String message;

	private int minLength;

	public StringMinLengthConstraint(IFieldInfo field, int length) {
		super(field);
		AssertKit.isTrue(length >= 0, String.format("字段标识为[%s]配置的"
				+ "\"最小长度校验\"中最小长度参数的值必须大于等于0，现在值为%d",
				field.getNickName(), length));
		this.minLength = length;
		this.message = String.format("%s长度至少为%d", field.getDisplayName(), length);
	}

	public final int getMinLength() {
		return this.minLength;
	}

	private boolean trimValue;

	/**
	 * 是否做value的trim，默认false表示不处理
	 * @return
	 */
	public final boolean isTrimValue() {
		return this.trimValue;
	}

	public final void setTrimValue(boolean value) {
		this.trimValue = value;
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String value,
			int dataIndex, Object... values) {
		// Empty input always passes even when minLength is above 0, so this constraint alone never
		// demands a value.
		if (StringKit.isEmpty(value)) {
			return null;
		} else {
			if (this.trimValue) {
				// Trimming happens only after the emptiness test. Example: with minLength 2 and
				// trimValue true, " a " becomes "a" (length 1) and fails.
				value = value.trim();
			}
			return value.length() >= minLength ? null : this.createErrorObject(message);
		}
	}
}

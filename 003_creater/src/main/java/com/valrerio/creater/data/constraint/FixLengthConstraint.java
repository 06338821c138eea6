/*
 * Requires the GBK byte count of a non-empty value to equal a fixed positive length; empty values
 * pass.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

import java.io.UnsupportedEncodingException;

/**
 * 固定长度约束，需要指定大于0的长度length，值按GBK编码的字节个数必须等于length
 *
 */
public class FixLengthConstraint extends BaseConstraint {
	private int length;
	private final String message;

	public FixLengthConstraint(IFieldInfo field, int length) {
		super(field);
		this.length = length;
		// Checked after the field is assigned; a length of 0 or below fails this assertion.
		DataNewDebug.assertArgument(length > 0, "length", String.format("length参数的值必须大于0，现在值为%d", length), null);
		this.message = String.format("%s的长度必须等于%d", field.getDisplayName(), length);
	}

	public final int getLength() {
		return this.length;
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String value, int position, Object... args) {
		if (Strings.isNullOrEmpty(value)) {
			return null;
		}

		try {
			// GBK counts ASCII characters as one byte and common Chinese characters as two. With
			// length 4, 'ab中' (1+1+2) passes and 'abcd中' fails.
			return this.length != value.getBytes("GBK").length ? this.createErrorObject(this.message) : null;
		} catch (UnsupportedEncodingException ex) {
			return this.createErrorObject(this.getField().getDisplayName() + "不支持GBK编码");
		}
	}

	@Override
	public String toString() {
		return String.format("[%s]的长度必须是%s的约束", this.getField().getDisplayName(), this.length);
	}
}

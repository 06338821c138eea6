/*
 * Limits a field's value to a maximum length measured in GBK bytes rather than characters, with
 * the limit required to be positive at construction.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;

import java.io.UnsupportedEncodingException;

/**
 * 该类型的约束对象用于限制当前字段的数据长度不能超出给定的范围
 */
public class StringLengthConstraint extends BaseConstraint {

	private final String message;

	private int length;

	/** 
	 * @param field
	 * @param length
	 * 			要限制的长度
	 */
	public StringLengthConstraint(IFieldInfo field, int length) {
		super(field);
		DataNewDebug.assertArgument(length > 0,
				"length",
				String.format("length参数的值必须大于0，现在值为%d",
						length), null);

		this.length = length;
		message = String.format("%s的长度不能大于%d", field.getDisplayName(), length);
	}

	/**
	 * 获取该字段可以接受的最大长度 
	 */
	public final int getLength() {
		return length;
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String value,
			int position, Object... args) {
		try {
			// A Chinese character counts as 2 bytes. With length 4, "ab中" is 4 bytes and passes,
			// while "ab中文" is 6 bytes and fails.
			return value.getBytes("GBK").length > this.length ? createErrorObject(message)
					: null;
		} catch (UnsupportedEncodingException ex) {
			// Reached only if the runtime lacks the GBK charset.
			return createErrorObject(getField().getDisplayName() + "不支持GBK编码");
		}
	}

	@Override
	public String toString() {
		return String.format("[%s]的长度不能超过%d的约束", this.getField()
				.getDisplayName(), length);
	}

}

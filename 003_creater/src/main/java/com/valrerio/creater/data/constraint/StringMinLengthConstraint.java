/*
 * Requires a field's value to be at least minLength GBK bytes long, optionally after trimming.
 * Unlike most constraints here, a null or empty value is itself an error.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

import java.io.UnsupportedEncodingException;

/**
 * 该类型用于限制数据当前字段的最小值不能小于指定的长度
 */
public class StringMinLengthConstraint extends BaseConstraint {

	private final String message;

	private int minLength;

	/**
	 * Defaults to false, so surrounding spaces count toward the length unless enabled.
	 */
	private boolean trimValue;

	/** 
	 * @param field
	 *            该约束要限制的属性对象
	 * @param minLength
	 * 			指定的最小长度。
	 * 	
	 */
	public StringMinLengthConstraint(IFieldInfo field,
			int minLength) {
		super(field);
		DataNewDebug.assertArgument(minLength > 0, "minLength", "最小长度至少是1", null);

		this.minLength = minLength;
		message = String.format("%s长度至少为%d", field.getDisplayName(), minLength);
	}

	/** 
	 * 获取该字段可以接受的最小长度 
	 */
	public final int getMinLength() {
		return minLength;
	}

	/**
	 * 设置，或者获取在进行数据字符串长度验证之前是否先去掉字符串的前后空格
	 */
	public final boolean isTrimValue() {
		return trimValue;
	}

	public final void setTrimValue(boolean trimValue) {
		this.trimValue = trimValue;
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String value,
			int position, Object... args) {
		// Emptiness is tested before trimming, so with trimValue on, a value of only spaces trims
		// to "" and then fails the byte-length test.
		if (Strings.isNullOrEmpty(value)) {
			return this.createErrorObject(message);
		}

		if (this.trimValue) {
			value = value.trim();
		}

		try {
			// With minLength 3, "中" is 2 GBK bytes and fails, while "中a" is 3 and passes.
			return value.getBytes("GBK").length >= this.minLength ? null
					: createErrorObject(message);
		} catch (UnsupportedEncodingException ex) {
			return createErrorObject(this.getField().getDisplayName()
					+ "不支持GBK编码");
		}
	}
}

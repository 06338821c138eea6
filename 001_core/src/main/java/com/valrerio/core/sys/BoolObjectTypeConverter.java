/*
 * Parses text to a nullable Boolean.
 */
package com.valrerio.core.sys;

import com.google.common.base.Strings;

/**
 * 表示 Bool 对象类型的类型转换器
 */
public class BoolObjectTypeConverter extends ObjectTypeConverter {
	/**
	 * Bool 对象类型的转换器
	 */
	public final static ITypeConverter Converter = new BoolObjectTypeConverter();

	private BoolObjectTypeConverter() {
	}

	@Override
	public Object convertFromString(String text, ReadSettings settings) {
		// Null or empty text gives null, not false; any text other than "true" in any case gives
		// false.
		if (Strings.isNullOrEmpty(text)) {
			return null;
		}
		return Boolean.parseBoolean(text);
	}

	@Override
	public String toString() {
		return "布尔对象转换器";
	}
}

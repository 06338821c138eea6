/*
 * Parses text to a nullable Character object.
 */
package com.valrerio.core.sys;

import com.google.common.base.Strings;

/**
 * 表示 Char 对象类型的类型转换器
 *
 */
public class CharObjectTypeConverter extends ObjectTypeConverter {

	/**
	 * Char对象类型的转换器

	 */

	public final static ITypeConverter Converter = new CharObjectTypeConverter();

	private CharObjectTypeConverter() {
	}

	@Override
	public Object convertFromString(String text, ReadSettings settings) {
		// Null or empty text gives null; otherwise only the first character is used, so "abc"
		// gives 'a'.
		if (Strings.isNullOrEmpty(text)) {
			return null;
		}
		return text.charAt(0);
	}

	@Override
	public String toString() {
		return "字符对象转换器";
	}
}

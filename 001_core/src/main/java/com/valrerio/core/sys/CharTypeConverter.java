/*
 * Converts between text and primitive char fields, reading and writing them by reflection.
 */
package com.valrerio.core.sys;

import com.valrerio.core.toolkit.AssertKit;

import java.lang.reflect.Field;
import java.text.MessageFormat;

/**
 * 表示 Char 类型的类型转换器
 *
 */
public class CharTypeConverter extends PrimitiveTypeConverter {
	/**
	 * Char类型的转换器

	 */
	public final static ITypeConverter Converter = new CharTypeConverter();

	private CharTypeConverter() {
	}

	/**
	 * Both receiver and field must be non-null; the field must be a char field on that receiver.
	 */
	@Override
	protected Object getPrimitiveValue(Object receiver, Field field) throws IllegalArgumentException, IllegalAccessException {
		AssertKit.notNull(receiver);
		AssertKit.notNull(field);
		return field.getChar(receiver);
	}

	@Override
	protected void setPrimitiveValue(Object receiver, Field field, Object value) throws IllegalArgumentException, IllegalAccessException {
		AssertKit.notNull(receiver);
		AssertKit.notNull(field);
		// Only a Character value is accepted; a one-letter String or null fails the assertion.
		AssertKit.isTrue(value instanceof Character, "value", MessageFormat.format("value类型必须是char类型，现在类型为{0}", value == null ? "null" : value.getClass()));
		Character charValue = (Character) value;
		field.setChar(receiver, charValue);
	}

	@Override
	public Object convertFromString(String text, ReadSettings settings) {
		// Empty text fails the assertion; the rest of the text after the first character is
		// ignored, so "xy" gives 'x'.
		AssertKit.notEmpty(text);
		return text.charAt(0);
	}

	@Override
	public String toString() {
		return "字符类型转换器";
	}

}

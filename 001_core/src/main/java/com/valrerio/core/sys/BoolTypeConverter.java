/*
 * Converts between text and primitive boolean fields, reading and writing them by reflection.
 */
package com.valrerio.core.sys;

import com.valrerio.core.toolkit.AssertKit;

import java.lang.reflect.Field;
import java.text.MessageFormat;

/**
 * 表示 Bool 类型的类型转换器
 */
public final class BoolTypeConverter extends PrimitiveTypeConverter {
	/**
	 * Bool类型的转换器
	 */
	public final static ITypeConverter Converter = new BoolTypeConverter();

	private BoolTypeConverter() {
	}

	/**
	 * Both receiver and field must be non-null; the field must be a boolean field on that
	 * receiver.
	 */
	@Override
	protected final Object getPrimitiveValue(Object receiver, Field field) throws IllegalArgumentException, IllegalAccessException {
		AssertKit.notNull(receiver);
		AssertKit.notNull(field);
		return field.getBoolean(receiver);
	}

	@Override
	protected final void setPrimitiveValue(Object receiver, Field field, Object value) throws IllegalArgumentException, IllegalAccessException {
		AssertKit.notNull(receiver);
		AssertKit.notNull(field);
		// Only a Boolean value is accepted; null or any other type fails the assertion before the
		// field is written.
		AssertKit.isTrue(value instanceof Boolean, "value", MessageFormat.format("value类型必须是Bool类型，现在类型为{0}", value == null ? "null" : value.getClass()));
		Boolean boolValue = (Boolean) value;
		field.setBoolean(receiver, boolValue.booleanValue());
	}

	@Override
	public final Object convertFromString(String text, ReadSettings settings) {
		// Empty text fails the assertion instead of giving false; "TRUE" gives true, "yes" gives
		// false.
		AssertKit.notEmpty(text);
		return Boolean.parseBoolean(text);
	}

	/**
	 * The text used when no value is given; it parses back to false.
	 */
	@Override
	public String getDefaultValue() {
		return "false";
	}

	@Override
	public String toString() {
		return "布尔类型转换器";
	}

}

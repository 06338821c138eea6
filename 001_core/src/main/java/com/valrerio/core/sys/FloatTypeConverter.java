/*
 * A single shared converter for primitive float fields. It reads and writes the field through
 * reflection, parses text with Float.parseFloat and uses "0.0" as its default text.
 */
package com.valrerio.core.sys;

import com.valrerio.core.toolkit.AssertKit;

import java.lang.reflect.Field;
import java.text.MessageFormat;

/**
 * 功能 : 单精度浮点类型转换器
 *
 */
public class FloatTypeConverter extends PrimitiveTypeConverter {
	/**
	 * 单精度浮点类型转换器的实例
	 */
	public static final ITypeConverter Converter = new FloatTypeConverter();

	private FloatTypeConverter() {
	}

	@Override
	protected Object getPrimitiveValue(Object receiver, Field field)
			throws IllegalArgumentException, IllegalAccessException {
		AssertKit.notNull(receiver);
		AssertKit.notNull(field);
		return field.getFloat(receiver);
	}
	
	@Override
	protected void setPrimitiveValue(Object receiver, Field field, Object value)
			throws IllegalArgumentException, IllegalAccessException {

		AssertKit.notNull(receiver);
		AssertKit.notNull(field);
		// Only a boxed Float is accepted. A Double or Integer fails with a message naming its
		// class, and null is reported as "null".
		AssertKit.isTrue(value instanceof Float,
				MessageFormat.format(
						"value类型必须是float类型，现在类型为{0}",
						value == null ? "null" : value.getClass()));

		float floatValue = (Float) value;
		field.setFloat(receiver, floatValue);
	}
	
	@Override
	public Object convertFromString(String text, ReadSettings settings) {
		// Empty or null text fails the assertion rather than returning null, unlike
		// FloatObjectTypeConverter.
		AssertKit.notEmpty(text);
		return Float.parseFloat(text);
	}

	@Override
	public String getDefaultValue() {
		return "0.0";
	}

	@Override
	public String toString() {
		return "单精度浮点类型转换器";
	}
}

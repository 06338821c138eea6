/*
 * Converter for primitive double fields. It reads and writes them through reflection with
 * Field.getDouble and setDouble, parses text with Double.parseDouble, and reports "0.0" as the
 * default value. Only the shared Converter instance exists, because the constructor is private.
 */
package com.valrerio.core.sys;

import com.valrerio.core.toolkit.AssertKit;

import java.lang.reflect.Field;
import java.text.MessageFormat;

final public class DoubleTypeConverter extends PrimitiveTypeConverter {

	private DoubleTypeConverter() {
	}

	/// <summary>
	/// double类型转换器实例。
	/// </summary>
	public static final ITypeConverter Converter = new DoubleTypeConverter();

	/// <summary>
	/// 获取Double类型的原始值。
	/// </summary>
	/// <param name="obj">包含字段的对象。</param>
	/// <param name="fi">字段信息。</param>
	/// <returns>字段原始值。</returns>
	@Override
	protected final Object getPrimitiveValue(Object obj, Field fi)
			throws IllegalArgumentException, IllegalAccessException {
		AssertKit.notNull(obj);
		AssertKit.notNull(fi);
		return fi.getDouble(obj);
	}

	/// <summary>
	/// 设置Double类型的原始值。
	/// </summary>
	/// <param name="obj">包含字段的对象。</param>
	/// <param name="fi">字段信息。</param>
	/// <param name="value">字段原始值。</param>
	@Override
	protected final void setPrimitiveValue(Object obj, Field fi, Object value)
			throws IllegalArgumentException, IllegalAccessException {
		AssertKit.notNull(obj);
		AssertKit.notNull(fi);
		// The value must be a boxed Double. Null, or another type such as Integer, fails the
		// assertion, and the message names the actual class.
		AssertKit.isTrue(value instanceof Double, "value", MessageFormat
				.format("value类型必须是double类型，现在类型为{0}",
						value == null ? "null" : value.getClass()));
		// The check above means this unboxing never receives null.
		double propertyValue = (Double) value;
		fi.setDouble(obj, propertyValue);
	}

	/// <summary>
	/// 将指定的字符串转换为对应的double类型。
	/// </summary>
	/// <param name="text">要转换的字符串。</param>
	/// <param name="settings">序列化设置。</param>
	/// <returns>转换后的对象。</returns>
	@Override
	public final Object convertFromString(String text, ReadSettings settings) {
		// Empty text fails the assertion rather than giving zero. Malformed text makes parseDouble
		// throw NumberFormatException.
		AssertKit.notEmpty(text);
		return Double.parseDouble(text);
	}

	/// <summary>
	/// 获取类型的默认值。
	/// </summary>
	@Override
	public String getDefaultValue() {
		// The default is given as text, in the same form convertFromString accepts.
		return "0.0";
	}

	/// <summary>
	/// 表示当前double类型转换器。
	/// </summary>
	/// <returns>一个描述当前double类型转换器的字符串。</returns>
	public String toString() {
		return "双精度浮点类型转换器";
	}
}

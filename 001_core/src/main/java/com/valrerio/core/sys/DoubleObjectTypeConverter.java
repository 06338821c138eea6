package com.valrerio.core.sys;

import com.google.common.base.Strings;

/// <summary>
/// 包装类双精度浮点类型转换器。
/// </summary>
public class DoubleObjectTypeConverter extends ObjectTypeConverter {
	/**
	 * Only the shared Converter instance exists.
	 */
	private DoubleObjectTypeConverter() {
	}

	/// <summary>
	/// 双精度浮点类型转换器实例。
	/// </summary>
	public static final ITypeConverter Converter = new DoubleObjectTypeConverter();

	/// <summary>
	/// 将指定的字符串转换为对应的双精度浮点对象。
	/// </summary>
	/// <param name="text">要转换的字符串。</param>
	/// <param name="settings">序列化设置。</param>
	/// <returns>转换后的对象。</returns>
	@Override
	public Object convertFromString(String text, ReadSettings settings) {
		// Null or empty text gives null instead of an error. Other unparsable text throws
		// NumberFormatException.
		if (Strings.isNullOrEmpty(text))
			return null;
		else
			return Double.parseDouble(text);
	}

	/// <summary>
	/// 表示当前双精度浮点类型转换器。
	/// </summary>
	/// <returns>一个描述当前双精度浮点类型转换器的字符串。</returns>
	public String toString() {
		return "双精度浮点对象转换器";
	}
}

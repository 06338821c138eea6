/*
 * DateTimeConverter under another name, with its own shared instance. Parsing and formatting are
 * inherited unchanged.
 */
package com.valrerio.core.sys;

/// <summary>
/// 日期转换器。
/// </summary>
public class DateConverter extends DateTimeConverter {

	public static final ITypeConverter Converter = new DateConverter();
}

/*
 * Converts between strings and java.util.Date. It chooses the parse pattern by text length, falls
 * back to a pattern that allows single-digit month and day, and writes dates as full date-time
 * text.
 */
package com.valrerio.core.sys;

import cn.hutool.core.date.DateException;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.DateKit;

import java.util.Date;

/// <summary>
/// 日期时间转换器。
/// </summary>
public class DateTimeConverter extends ObjectTypeConverter {

	public static final ITypeConverter Converter = new DateTimeConverter();

	@Override
	public Object convertFromString(String text, ReadSettings settings) {
		AssertKit.notEmpty(text);
		// Four characters are read as a year and seven as year-month; any other length goes to the
		// general parser.
		if (text.length() == 4) {
			return DateKit.parse(text, "yyyy");
		} else if (text.length() == 7) {
			return DateKit.parse(text, "yyyy-MM");
		}
		try {
			// If the general parse fails, the single-digit month and day pattern is tried. The
			// original DateException is rethrown only when that also fails.
			return DateKit.parse(text);
		} catch (DateException e) {
			Date date = dickWork(text);
			if (date == null) {
				throw e;
			}
			return date;
		}
	}

	/**
	 * Returns null instead of throwing, so the caller can rethrow the first parse error.
	 */
	private Date dickWork(String text) {
		try {
			return DateKit.parse(text, "yyyy-M-d");
		} catch (Exception e) {
			return null;
		}
	}

	/// <summary>
	/// 将日期时间转换为字符串。
	/// </summary>
	/// <param name="value">要转换的对象。</param>
	/// <param name="settings">序列化设置。</param>
	/// <returns>转换后的字符串。</returns>
	@Override
	public String convertToString(Object value, WriteSettings settings) {
		// Values that are not Date fall back to the parent converter.
		if (value instanceof Date)
			return DateKit.formatDateTime((Date) value);
		else
			return super.convertToString(value, settings);
	}
}

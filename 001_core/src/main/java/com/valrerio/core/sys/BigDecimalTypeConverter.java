/*
 * Parses text to BigDecimal, or from a date string.
 */
package com.valrerio.core.sys;

import com.valrerio.core.toolkit.DateKit;

import java.math.BigDecimal;

/**
 * 表示 BigDecimal 类型的类型转换器
 *
 */
public class BigDecimalTypeConverter extends ObjectTypeConverter {

	/**
	 * BigDecimal 类型的转换器
	 */

	public final static ITypeConverter Converter = new BigDecimalTypeConverter();

	private BigDecimalTypeConverter() {
	}

	@Override
	public Object convertFromString(String text, ReadSettings settings) {
		// Example: "12.5" gives 12.5; a date string gives its getTime() value; otherwise the
		// number error is rethrown.
		try {
			return new BigDecimal(text);
		} catch (Exception e) {
			try {
				return new BigDecimal(DateKit.parse(text).getTime());
			} catch (Exception e1) {
			}
			throw e;
		}
	}

}

/*
 * Parses dates exactly as DateTimeConverter does, but writes them with milliseconds using Hutool's
 * NORM_DATETIME_MS_FORMAT pattern.
 */
package com.valrerio.core.sys;

import cn.hutool.core.date.DateException;
import cn.hutool.core.date.DatePattern;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.DateKit;

import java.util.Date;

public class DateTimeMillSecondConverter extends ObjectTypeConverter {
	public static final ITypeConverter Converter = new DateTimeMillSecondConverter();

	@Override
	public Object convertFromString(String text, ReadSettings settings) {
		// Empty text fails the assertion. Lengths 4 and 7 get the year and year-month patterns
		// before the general parser is tried.
		AssertKit.notEmpty(text);
		if (text.length() == 4) {
			return DateKit.parse(text, "yyyy");
		} else if (text.length() == 7) {
			return DateKit.parse(text, "yyyy-MM");
		}
		try {
			return DateKit.parse(text);
		} catch (DateException e) {
			// Any exception from the fallback pattern becomes null, so the first DateException is
			// the one rethrown.
			Date date = dickWork(text);
			if (date == null) {
				throw e;
			}
			return date;
		}
	}

	private Date dickWork(String text) {
		try {
			return DateKit.parse(text, "yyyy-M-d");
		} catch (Exception e) {
			return null;
		}
	}
	
	@Override
	public String convertToString(Object value, WriteSettings settings) {
		// Values that are not Date are handed to ObjectTypeConverter.
		if(value instanceof Date)
		  return DateKit.format((Date) value, DatePattern.NORM_DATETIME_MS_FORMAT);
		else
			return super.convertToString(value, settings);
	}
}

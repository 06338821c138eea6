/*
 * Range constraint over dates. It gives RangeConstraint default lower and upper bounds, parses
 * values with DateTimeConverter and formats them as year-month-day.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.DateTimeConverter;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.creater.metadata.IFieldInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式范围的约束，需要描述下限和上限
 *
 */
public class DateRangeConstraint extends RangeConstraint<Date> {
	private static final Date DEFAULT_MIN_DATE = new Date(-5364662400000l);// 1800-01-01
	private static final Date DEFAULT_MAX_DATE = new Date(32503651200000l);// 3000-01-01

	public DateRangeConstraint(IFieldInfo field) {
		// With no bounds given, the default bounds serve as both the limits and the defaults.
		this(field, DEFAULT_MIN_DATE, DEFAULT_MAX_DATE);
	}

	public DateRangeConstraint(IFieldInfo field, Date lowValue, Date highValue) {
		super(field, lowValue, highValue, DEFAULT_MIN_DATE, DEFAULT_MAX_DATE);
	}

	@Override
	protected Date parseValue(String value) {
		return (java.util.Date) DateTimeConverter.Converter.convertFromString(value, ReadSettings.DEFAULT);
	}

	@Override
	protected String toString(Date value) {
		// A new SimpleDateFormat is created on each call; that class is not thread-safe.
		return new SimpleDateFormat("yyyy-MM-dd").format(value);
	}
}

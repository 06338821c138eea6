/*
 * Routes a value conversion to a SimpleConverterMap chosen by the runtime class of the source
 * value. A static table, filled once when the class loads, maps each supported wrapper class and
 * its primitive counterpart to the same converter, and maps java.util.Date, java.sql.Date and
 * Timestamp to the date converter. convert looks up the value's class in that table and hands the
 * target type on to the converter it finds.
 */
package com.valrerio.core.sys.impl;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;

public class AllConverterMap
{
	/**
	 * Keyed by exact class, because the lookup uses value.getClass(). A subclass of a listed type
	 * finds no entry, and the primitive keys are never hit, since a boxed value reports its
	 * wrapper class.
	 */
	private static HashMap<Class<?>, SimpleConverterMap> map = new HashMap<Class<?>, SimpleConverterMap>();
	static
	{
		map.put(Character.class, SimpleConverterMap.CHAR);
		map.put(char.class, SimpleConverterMap.CHAR);

		map.put(BigDecimal.class, SimpleConverterMap.BIGDECIMAL);

		map.put(Byte.class, SimpleConverterMap.BYTE);
		map.put(byte.class, SimpleConverterMap.BYTE);

		map.put(Boolean.class, SimpleConverterMap.BOOLEAN);
		map.put(boolean.class, SimpleConverterMap.BOOLEAN);

		map.put(Double.class, SimpleConverterMap.DOUBLE);
		map.put(double.class, SimpleConverterMap.DOUBLE);

		map.put(Float.class, SimpleConverterMap.FLOAT);
		map.put(float.class, SimpleConverterMap.FLOAT);

		map.put(Integer.class, SimpleConverterMap.INTEGER);
		map.put(int.class, SimpleConverterMap.INTEGER);

		map.put(Long.class, SimpleConverterMap.LONG);

		map.put(long.class, SimpleConverterMap.LONG);
		map.put(Short.class, SimpleConverterMap.SHORT);
		map.put(short.class, SimpleConverterMap.SHORT);

		map.put(Date.class, SimpleConverterMap.DATE);
		map.put(java.sql.Date.class, SimpleConverterMap.DATE);
		map.put(Timestamp.class, SimpleConverterMap.DATE);
	}

	public static ConvertResult convert(Class<?> dest, Object value)
	{
		// A null value gives a result built with true and null, whatever dest is.
		if (value == null)
		{
			ConvertResult result = new ConvertResult(true, null);
			return result;
		}

		SimpleConverterMap item = map.get(value.getClass());
		// A class with no converter gives a result built with false and null instead of throwing.
		if (item == null)
		{
			ConvertResult result = new ConvertResult(false, null);
			return result;
		}

		return item.convert(dest, value);
	}
}

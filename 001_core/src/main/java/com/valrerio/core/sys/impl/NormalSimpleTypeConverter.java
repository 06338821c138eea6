/*
 * Converts a boxed value to a target simple type: numbers between numeric widths, Character and
 * Boolean values to numbers or boolean, numbers to boolean or BigDecimal, and strings, dates or
 * longs to the three date types. Each nested class is a stateless singleton obtained through
 * getInstance. The outer class itself holds only converBooleanToNumber, which every
 * Boolean-to-number converter routes through. Inputs are cast without checks, so a value of the
 * wrong type raises ClassCastException and null raises NullPointerException. The three date
 * converters are the exception: they test types in order and throw DataNewException when none
 * matches. Narrowing follows Java primitive conversion rules, so out-of-range values wrap instead
 * of failing.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.toolkit.DateKit;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

public class NormalSimpleTypeConverter {

	/**
	 * Every converter here follows one pattern: the private constructor blocks outside instances,
	 * the static final instance is created when the class initializes, and getInstance hands that
	 * one shared object to every caller.
	 */
	static class ConvertToInteger implements ISimpleTypeConverter
	{
		private ConvertToInteger()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertToInteger();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Integer convertValue(Object value)
		{
			// Any Number subtype is accepted and narrowed, so 2.9 becomes 2 and Long 3000000000
			// wraps to -1294967296.
			Number number = (Number) value;

			return number.intValue();
		}
	}

	static class ConvertToLong implements ISimpleTypeConverter
	{
		private ConvertToLong()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertToLong();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Long convertValue(Object value)
		{
			// Fractional inputs are truncated toward zero, so -2.9 becomes -2.
			Number number = (Number) value;

			return number.longValue();
		}
	}

	static class ConvertToShort implements ISimpleTypeConverter
	{
		private ConvertToShort()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertToShort();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Short convertValue(Object value)
		{
			// Values outside the short range wrap, so 70000 becomes 4464.
			Number number = (Number) value;

			return number.shortValue();
		}
	}

	static class ConvertToByte implements ISimpleTypeConverter
	{
		private ConvertToByte()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertToByte();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Byte convertValue(Object value)
		{
			// Values outside the byte range wrap, so 300 becomes 44.
			Number number = (Number) value;

			return number.byteValue();
		}
	}

	static class ConvertToDouble implements ISimpleTypeConverter
	{
		private ConvertToDouble()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertToDouble();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Double convertValue(Object value)
		{
			Number number = (Number) value;

			return number.doubleValue();
		}
	}

	static class ConvertToFloat implements ISimpleTypeConverter
	{
		private ConvertToFloat()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertToFloat();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Float convertValue(Object value)
		{
			// A double with more precision than float is rounded, and one beyond the float range
			// becomes infinity.
			Number number = (Number) value;

			return number.floatValue();
		}
	}

	static class ConvertToChar implements ISimpleTypeConverter
	{
		private ConvertToChar()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertToChar();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Character convertValue(Object value)
		{
			Number number = (Number) value;
			int data = number.intValue();

			return (char) data;
		}
	}

	static class ConvertCharToInteger implements ISimpleTypeConverter
	{
		private ConvertCharToInteger()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertCharToInteger();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Integer convertValue(Object number)
		{
			// Yields the character's UTF-16 code unit, not its digit value, so '7' gives 55.
			Integer value = (int) ((Character) number);
			return value;
		}
	};

	static class ConvertCharToLong implements ISimpleTypeConverter
	{
		private ConvertCharToLong()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertCharToLong();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Long convertValue(Object number)
		{
			Long value = (long) ((Character) number);
			return value;
		}
	};

	static class ConvertCharToShort implements ISimpleTypeConverter
	{
		private ConvertCharToShort()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertCharToShort();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Short convertValue(Object number)
		{
			Integer value = (int) ((Character) number);
			Short shortValue = value.shortValue();

			return shortValue;
		}
	};

	static class ConvertCharToByte implements ISimpleTypeConverter
	{
		private ConvertCharToByte()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertCharToByte();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Byte convertValue(Object number)
		{
			Integer value = (int) ((Character) number);
			Byte byteValue = value.byteValue();

			return byteValue;
		}
	};

	static class ConvertCharToBigDecimal implements ISimpleTypeConverter
	{
		private ConvertCharToBigDecimal()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertCharToBigDecimal();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public BigDecimal convertValue(Object number)
		{
			// The char widens to long and selects BigDecimal.valueOf(long), so '5' gives 53 with
			// scale 0, not 5.
			BigDecimal value = BigDecimal.valueOf((Character) number);
			return value;
		}
	};

	static class ConvertCharToFloat implements ISimpleTypeConverter
	{
		private ConvertCharToFloat()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertCharToFloat();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Float convertValue(Object number)
		{
			// Like the other Character converters, this yields the code unit value, so 'A' gives
			// 65.0.
			Float value = (float) ((Character) number);
			return value;
		}
	};

	static class ConvertCharToDouble implements ISimpleTypeConverter
	{
		private ConvertCharToDouble()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertCharToDouble();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Double convertValue(Object number)
		{
			Double value = (double) ((Character) number);
			return value;
		}
	}

	static class ConvertCharToBoolean implements ISimpleTypeConverter
	{
		private ConvertCharToBoolean()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertCharToBoolean();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Boolean convertValue(Object number)
		{
			Character character = (Character) number;
			// Only the digit character '0' means false; '1', 'N' and the null character '\0' all
			// yield true. A null Character throws NullPointerException when it is unboxed for the
			// comparison.
			if ('0' == character)
			{
				return false;
			}

			return true;
		}
	};

	static class ConvertToBoolean implements ISimpleTypeConverter
	{
		private ConvertToBoolean()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertToBoolean();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Boolean convertValue(Object number)
		{
			Number value = (Number) number;
			// The number is compared through its double value, so 0, 0L and -0.0 give false. Both
			// 0.0001 and NaN give true, because NaN never equals 0.0.
			if (0.0 == value.doubleValue())
			{
				return false;
			}

			return true;
		}
	};

	/**
	 * 允许 number类型转换
	 */
	public static Number converBooleanToNumber(Object number)
	{
		// Returns Integer 0 for false and 1 for true, and each Boolean converter below widens or
		// narrows this result, so true becomes 1, 1L, 1.0 and so on. A null Boolean throws
		// NullPointerException when it is unboxed for the comparison.
		Boolean bool = (Boolean) number;
		if (false == bool)
		{
			return 0;
		}

		return 1;
	}

	static class ConvertBooleanToInteger implements ISimpleTypeConverter
	{
		private ConvertBooleanToInteger()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertBooleanToInteger();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Integer convertValue(Object number)
		{
			Integer value = (Integer) converBooleanToNumber(number).intValue();
			return value;
		}
	};

	static class ConvertBooleanToLong implements ISimpleTypeConverter
	{
		private ConvertBooleanToLong()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertBooleanToLong();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Long convertValue(Object number)
		{
			Long value = (Long) converBooleanToNumber(number).longValue();

			return value;
		}
	};

	static class ConvertBooleanToByte implements ISimpleTypeConverter
	{
		private ConvertBooleanToByte()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertBooleanToByte();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Byte convertValue(Object number)
		{
			Byte value = (Byte) converBooleanToNumber(number).byteValue();
			return value;
		}
	};

	static class ConvertBooleanToShort implements ISimpleTypeConverter
	{
		private ConvertBooleanToShort()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertBooleanToShort();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Short convertValue(Object number)
		{
			Short value = (Short) converBooleanToNumber(number).shortValue();
			return value;
		}
	};

	static class ConvertBooleanToDouble implements ISimpleTypeConverter
	{
		private ConvertBooleanToDouble()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertBooleanToDouble();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Double convertValue(Object number)
		{
			Double value = (Double) converBooleanToNumber(number).doubleValue();

			return value;
		}
	};

	static class ConvertBooleanToFloat implements ISimpleTypeConverter
	{
		private ConvertBooleanToFloat()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertBooleanToFloat();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Float convertValue(Object number)
		{
			Float value = (Float) converBooleanToNumber(number).floatValue();
			return value;
		}
	};

	static class ConvertBooleanToBigDecimal implements ISimpleTypeConverter
	{
		private ConvertBooleanToBigDecimal()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertBooleanToBigDecimal();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public BigDecimal convertValue(Object number)
		{
			// The long value is used, so the result has scale 0: true gives 1, not 1.0.
			BigDecimal value = BigDecimal.valueOf(converBooleanToNumber(number).longValue());
			return value;
		}
	};
	
	static class ConvertIntegerToBigDecimal implements ISimpleTypeConverter
	{
		private ConvertIntegerToBigDecimal()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertIntegerToBigDecimal();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public BigDecimal convertValue(Object value)
		{
			Number number = (Number) value;
			
			// intValue truncates first, so 2.7 becomes 2, and longs outside the int range wrap
			// before the conversion.
			BigDecimal bigDec = new BigDecimal(number.intValue());
			
			return bigDec;
		}
	}

	static class ConvertLongToBigDecimal implements ISimpleTypeConverter
	{
		private ConvertLongToBigDecimal()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertLongToBigDecimal();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public BigDecimal convertValue(Object value)
		{
			Number number = (Number) value;
			
			// Long values convert exactly; fractional inputs lose their fraction.
			BigDecimal bigDec = new BigDecimal(number.longValue());
			
			return bigDec;
		}
	}
	
	static class ConvertByteToBigDecimal implements ISimpleTypeConverter
	{
		private ConvertByteToBigDecimal()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertByteToBigDecimal();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public BigDecimal convertValue(Object value)
		{
			Number number = (Number) value;
			
			// byteValue narrows before the conversion, so 200 becomes -56.
			BigDecimal bigDec = new BigDecimal(number.byteValue());
			
			return bigDec;
		}
	}
	
	static class ConvertShortToBigDecimal implements ISimpleTypeConverter
	{
		private ConvertShortToBigDecimal()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertShortToBigDecimal();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public BigDecimal convertValue(Object value)
		{
			Number number = (Number) value;
			
			// shortValue narrows before the conversion, so 40000 becomes -25536.
			BigDecimal bigDec = new BigDecimal(number.shortValue());
			
			return bigDec;
		}
	}
	
	static class ConvertFloatToBigDecimal implements ISimpleTypeConverter
	{
		private ConvertFloatToBigDecimal()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertFloatToBigDecimal();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public BigDecimal convertValue(Object value)
		{
			Number number = (Number) value;
			
			// Going through Float.toString keeps the short decimal form, so 0.1f becomes 0.1
			// rather than the exact binary value 0.100000001490116119384765625. NaN or infinity
			// produces a NumberFormatException.
			BigDecimal bigDec = new BigDecimal(Float.toString(number.floatValue()));
			
			return bigDec;
		}
	}
	
	static class ConvertDoubleToBigDecimal implements ISimpleTypeConverter
	{
		private ConvertDoubleToBigDecimal()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertDoubleToBigDecimal();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public BigDecimal convertValue(Object value)
		{
			Number number = (Number) value;
			
			// BigDecimal.valueOf(double) uses the double's canonical string, so 0.1 gives 0.1. A
			// float widened to double keeps its float error, so 0.1f becomes 0.10000000149011612.
			// NaN or infinity throws NumberFormatException.
			BigDecimal bigDec = BigDecimal.valueOf(number.doubleValue());
			
			return bigDec;
		}
	}
	
	static class ConvertDate implements ISimpleTypeConverter
	{
		private ConvertDate()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertDate();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Date convertValue(Object date)
		{
			// Types are tested in order. An Integer, or any Number other than Long, is rejected.
			// Null fails every instanceof test and reaches the exception with the message "null
			// can not parse...".
			if(date instanceof String)
			{
				return DateKit.parse(date.toString());
			}
			
			if(date instanceof Date)
			{
				// Any Date subclass, including java.sql.Date and Timestamp, is returned as the
				// same object.
				return (Date)date;
			}

			if(date instanceof Long)
			{
				// The long is taken as milliseconds since the epoch.
				return new Date((Long)date);
			}

			throw new DataNewException(date + " can not parse to Date type", null);
		}
	}

	static class ConvertSqlDate implements ISimpleTypeConverter
	{
		private ConvertSqlDate()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertSqlDate();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Date convertValue(Object date)
		{
			// This test must come before the Date check: java.sql.Date is a Date subclass, and an
			// existing one would otherwise be rewrapped instead of returned unchanged.
			if(date instanceof java.sql.Date)
			{
				return (java.sql.Date)date;
			}
			
			if(date instanceof String)
			{
				return new java.sql.Date(DateKit.parse(date.toString()).getTime());
			}
			
			if(date instanceof Date)
			{
				// A Timestamp also lands here and is copied into a new java.sql.Date with the same
				// millisecond value.
				return new java.sql.Date(((Date)date).getTime());
			}

			if(date instanceof Long)
			{
				return new java.sql.Date((Long)date);
			}

			throw new DataNewException(date + " can not parse to java.sql.Date type", null);
		}
	}
	
	static class ConvertTimestamp implements ISimpleTypeConverter
	{
		private ConvertTimestamp()
		{
		}

		private static final ISimpleTypeConverter instance = new ConvertTimestamp();

		public static ISimpleTypeConverter getInstance()
		{
			return instance;
		}

		public Date convertValue(Object date)
		{
			// This test must come before the Date check because Timestamp extends Date. The
			// existing object keeps its nanosecond field, whereas the Date branch rebuilds from
			// milliseconds only.
			if(date instanceof Timestamp)
			{
				return (Timestamp)date;
			}
			
			if(date instanceof String)
			{
				return new Timestamp(DateKit.parse(date.toString()).getTime());
			}
			
			if(date instanceof Date)
			{
				return new Timestamp(((Date)date).getTime());
			}

			if(date instanceof Long)
			{
				return new Timestamp((Long)date);
			}

			throw new DataNewException(date + " can not parse to java.sql.Timestamp type", null);
		}
	}	
}

/*
 * Converts values between their stored Java types and text for the data layer. Most toX(Object)
 * methods return the argument unchanged when it already has the target type. Otherwise they call
 * toString() on it and pass the text to the matching toX(String) parser, so a null argument throws
 * NullPointerException; toByteArray instead returns null. Dates are written as yyyy-MM-dd or
 * yyyy-MM-dd HH:mm:ss in the default time zone, binary data travels as Base64 text, and most parse
 * failures surface as runtime exceptions from the parsers.
 */
package com.valrerio.creater.data;

import cn.hutool.core.codec.Base64Decoder;
import cn.hutool.core.codec.Base64Encoder;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.toolkit.DateKit;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class Convert {
    /**
     * Order matters here. java.sql.Date is a subclass of java.util.Date, so it must be tested
     * first to get date-only text instead of date and time. Byte arrays become Base64, anything
     * else uses toString(), and null stays null.
     */
    public static String typeSafeToString(Object object) {
        if (object == null) {
            return null;
        } else if (object instanceof Date) {
            return toString((Date) object);
        } else if (object instanceof java.util.Date) {
            return toDateTimeString((java.util.Date) object);
        } else if (object instanceof byte[]) {
            return toString((byte[]) object);
        }

        return object.toString();
    }


    public static String toString(Boolean value) {
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    public static String toString(Byte value) {
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    public static String toString(char value) {
        return String.valueOf(value);
    }

    public static String toString(Short value) {
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    public static String toString(Double value) {
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    public static String toString(Integer value) {
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    public static String toString(BigDecimal value) {
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    public static String toString(Long value) {
        if (value == null) {
            return null;
        }
        return value.toString();
    }

    public static String toString(Float value) {
        if (value == null) {
            return null;
        }
        return String.valueOf(value);
    }

    /**
     * Unlike the boxed overloads, a null date is not passed through: formatDate throws
     * IllegalArgumentException.
     */
    public static String toString(java.util.Date value) {
        return formatDate(value, DEFAULT_DATE_FORMAT, TimeZone.getDefault());
    }

    public static String toDateTimeString(java.util.Date value) {
        return formatDate(value, DEFAULT_DATETIME_FORMAT, TimeZone.getDefault());
    }

    /**
     * Null yields null here, whereas calling toBase64 directly would return an empty string.
     */
    public static String toString(byte[] value) {
        if (value == null) {
            return null;
        }
        return toBase64(value);
    }

    private final static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Used only as the last fallback pattern in parseDate.
     */
    private final static String DEFAULT_DATE_FORMAT2 = "yyyyMMdd";
    private final static String DEFAULT_DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Parses with yyyy-MM-dd. Because that pattern is also the first fallback, the only extra form
     * accepted is the eight-digit yyyyMMdd.
     */
    public static java.util.Date toDate(String str) {
        return parseDate(str, DEFAULT_DATE_FORMAT, TimeZone.getDefault());
    }

    /**
     * Delegates entirely to DateKit.parse rather than parseDate, so the accepted formats are
     * whatever that helper accepts.
     */
    public static java.util.Date toDateTime(String str) {
        return DateKit.parse(str);
    }

    /**
     * Timestamps are returned as is, other dates are rewrapped from their milliseconds, and
     * anything else is parsed from its text by toDateTime.
     */
    public static Timestamp toTimestamp(Object object) {
        if (object instanceof Timestamp) {
            return (Timestamp) object;
        } else if (object instanceof java.util.Date) {
            return new Timestamp(((java.util.Date) object).getTime());
        } else {
            return new Timestamp(toDateTime(object.toString()).getTime());
        }
    }

    /**
     * Returns a java.sql.Date. Any text goes through toDate(String), so it must match yyyy-MM-dd
     * or yyyyMMdd.
     */
    public static Date toDate(Object object) {
        if (object instanceof Date) {
            return (Date) object;
        } else if (object instanceof java.util.Date) {
            return new Date(((java.util.Date) object).getTime());
        } else {
            return new Date(toDate(object.toString()).getTime());
        }
    }

    /**
     * Builds a fresh SimpleDateFormat on every call, so no formatter state is shared between
     * callers. All three arguments are required.
     */
    private static String formatDate(java.util.Date date, String dateFmt, TimeZone timeZone) {
        if (date == null || dateFmt == null || timeZone == null) {
            throw new IllegalArgumentException("date, dateFmt and time zone are required!");

        }

        String dateStr = null;

        SimpleDateFormat _dateFormat = new SimpleDateFormat();
        _dateFormat.applyPattern(dateFmt);
        _dateFormat.setTimeZone(timeZone);
        dateStr = _dateFormat.format(date);
        return dateStr;

    }

    /**
     * If none of the three patterns parses, the last ParseException is wrapped in a
     * RuntimeException. Otherwise the minute, second and HOUR fields of the result are set to zero
     * through a Calendar in the default zone.
     */
    public static java.util.Date parseDate(String dateStr, String dateFmt, TimeZone timeZone) {

        if (dateStr == null || dateFmt == null || timeZone == null) {
            throw new IllegalArgumentException("dateStr, dateFmt and time zone are required!");
        }

        java.util.Date date = null;
        ParseException pe = null;

        SimpleDateFormat sf = new SimpleDateFormat();
        sf.setTimeZone(timeZone);
        // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over into the next year.
        sf.setLenient(false);
        // try the requested format first, then the default formats
        String[] fmts = new String[] { dateFmt, DEFAULT_DATE_FORMAT, DEFAULT_DATE_FORMAT2 };
        for (int i = 0; i < fmts.length; i++) {
            sf.applyPattern(fmts[i]);
            try {
                date = sf.parse(dateStr);
                break;
            } catch (ParseException e) {
                // Only the latest failure is kept, so the thrown cause describes the yyyyMMdd
                // attempt.
                pe = e;
            }
        }

        if (date == null) {
            throw new RuntimeException(pe);
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.SECOND, 0);

        if (calendar.get(Calendar.YEAR) < -900) {
            throw new IllegalArgumentException("Invaild year number!");
        }

        return calendar.getTime();

    }



    public static Byte toByte(String s) {
        return Byte.valueOf(s);
    }

    /**
     * Non-Byte values are converted through their text. An Integer 200 fails with
     * NumberFormatException because it is outside the byte range of -128 to 127.
     */
    public static Byte toByte(Object object) {
        if (object instanceof Byte) {
            return (Byte) object;
        } else {
            return toByte(object.toString());
        }
    }

    /**
     * Returns the character only for a one-character string. Null, empty or longer text yields the
     * zero character rather than an exception.
     */
    public static char toChar(String s) {
        if (null != s && s.length() == 1) {
            return s.charAt(0);
        } else {
            return 0;
        }
    }

    public static char toChar(Object object) {
        if (object instanceof Character) {
            return (Character) object;
        } else {
            return toChar(object.toString());
        }
    }

    /**
     * new BigDecimal keeps the exact text, so "1.50" keeps scale 2.
     */
    public static BigDecimal toDecimal(String s) {
        return new BigDecimal(s);

    }

    /**
     * A Double argument goes through its shortest decimal text, so 0.1 becomes exactly 0.1 rather
     * than its binary expansion.
     */
    public static BigDecimal toDecimal(Object object) {
        if (object instanceof BigDecimal) {
            return (BigDecimal) object;
        } else {
            return toDecimal(object.toString());
        }
    }

    /**
     * Double.valueOf also accepts text such as "NaN" and "Infinity".
     */
    public static double toDouble(String s) {
        return Double.valueOf(s);
    }

    public static double toDouble(Object object) {
        if (object instanceof Double) {
            return (Double) object;
        } else {
            return toDouble(object.toString());
        }
    }

    /**
     * Accepts only -32768 to 32767; "40000" throws NumberFormatException.
     */
    public static short toShort(String s) {
        return Short.valueOf(s);
    }

    public static short toShort(Object object) {
        if (object instanceof Short) {
            return (Short) object;
        } else {
            return toShort(object.toString());
        }
    }

    public static int toInt32(String s) {
        return Integer.parseInt(s);
    }

    /**
     * Other number types are parsed from their text, so a Double 3.0 gives "3.0" and throws
     * NumberFormatException rather than truncating to 3.
     */
    public static int toInt32(Object object) {
        if (object instanceof Integer) {
            return (Integer) object;
        } else {
            return toInt32(object.toString());
        }
    }

    public static long toLong(String s) {
        return Long.parseLong(s);
    }

    public static long toLong(Object object) {
        if (object instanceof Long) {
            return (Long) object;
        } else {
            return toLong(object.toString());
        }
    }

    public static float toFloat(String s) {
        return Float.parseFloat(s);
    }

    public static float toFloat(Object object) {
        if (object instanceof Float) {
            return (Float) object;
        } else {
            return toFloat(object.toString());
        }

    }

    /**
     * Trims first, then accepts only 1, 0, true or false in any letter case. Anything else,
     * including empty text or "yes", throws DataNewException, and a null string fails at trim.
     */
    public static boolean toBoolean(String s) {
        s = s.trim();
        if (s.equalsIgnoreCase("1") || s.equalsIgnoreCase("true")) {
            return true;
        } else if (s.equalsIgnoreCase("0") || s.equalsIgnoreCase("false")) {
            return false;
        } else {
            throw new DataNewException(s + " format is not correct!", null);
        }
    }

    /**
     * Numbers go through their text, so Integer 1 gives true and Integer 2 throws
     * DataNewException.
     */
    public static boolean toBoolean(Object object) {
        if (object instanceof Boolean) {
            return (Boolean) object;
        } else {
            return toBoolean(object.toString());
        }
    }

    /**
     * Null becomes an empty string rather than null.
     */
    public static String toBase64(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64Encoder.encode(data);
    }

    /**
     * Any decoding exception is caught and turned into null, so callers cannot tell malformed text
     * apart from a null input.
     */
    public static byte[] fromBase64(String s) {
        if (s == null) {
            return null;
        }
        try {
            byte[] b = Base64Decoder.decode(s);
            return b;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Treats the text as Base64, not as character bytes.
     */
    public static byte[] toByteArray(String s) {
        return fromBase64(s);
    }

    public static byte[] toByteArray(Object object) {
        if (object instanceof byte[]) {
            return (byte[]) object;
        } else if (object == null) {
            return null;
        } else {
            return toByteArray(object.toString());
        }
    }
}

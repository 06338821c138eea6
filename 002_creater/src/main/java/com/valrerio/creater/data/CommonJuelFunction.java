/*
 * Static helper functions, most marked @JuelMethod, for date arithmetic and formatting, emptiness
 * checks, type conversion, SQL literal escaping, URL coding, value comparison and column
 * aggregates. The date helpers convert java.util.Date to LocalDateTime in the system default zone,
 * adjust it, and convert back through getDateByLocal; the string variants then pass the result to
 * format, which yields "" for anything that is not a Date. The comparison helpers validate
 * arguments and wrap greatThanImpl or greatEqualThanImpl. sum, count, avg, max and min check their
 * arguments, then feed each field value of a table to a callback through one of two consumeValues
 * overloads, chosen by the provider's type.
 */
package com.valrerio.creater.data;

import com.valrerio.core.data.DbNull;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.lang.Holder;
import com.valrerio.core.log.Log;
import com.valrerio.core.log.LogFactory;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.WriteSettings;
import com.valrerio.core.toolkit.ArrayKit;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.DateKit;
import com.valrerio.core.toolkit.MapKit;
import com.valrerio.core.toolkit.NumberKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.annotation.JuelContainer;
import com.valrerio.creater.data.annotation.JuelMethod;
import com.google.common.base.Strings;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@JuelContainer
public class CommonJuelFunction {

    /**
     * Shared logger; parseDate, urlencode and urldecode write their caught exceptions here instead
     * of rethrowing.
     */
    private static final Log log = LogFactory.get(CommonJuelFunction.class);

    @JuelMethod
    public static String uuid() {
        // A random UUID's text is 36 characters with four hyphens; removing them leaves 32 hex
        // characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }


    @JuelMethod
    public static String format(String formateStr, Object datetime) {
        // Only java.util.Date and its subclasses are formatted; null, strings, numbers and
        // java.time values all fall to the empty-string branch.
        if (datetime instanceof Date) {
            return DateKit.format((Date) datetime, formateStr);
        } else {
            return "";
        }

    }

    @JuelMethod
    public static boolean isEmpty(Object value) {
        // DbNull counts as empty just like null, so database nulls behave the same as missing
        // values.
        if (value == null || value instanceof DbNull) {
            return true;
        } else if (value instanceof String) {
            // Only the exact empty string is empty; a string of spaces returns false.
            return value.equals("");
        } else if (value.getClass().isArray()) {
            return ArrayKit.isEmpty(value);
        } else if (value instanceof Collection) {
            return CollectionKit.isEmpty((Collection) value);
        } else if (value instanceof Map) {
            return MapKit.isEmpty((Map) value);
        }
        // Any other object, such as the number 0 or Boolean.FALSE, is treated as non-empty.
        return false;
    }


    @JuelMethod
    public static Date nowDateTime() {
        return new Date();
    }

    @JuelMethod
    public static Date parseDate(String formateStr, String datetime) {
        Date res = null;
        try {
            res = DateKit.parse(datetime, formateStr);
        } catch (Exception e) {
            log.error(e, "日期转换出错");
        }
        return res;
    }

    @JuelMethod
    public static String today() {
        return format("yyyy-MM-dd", new Date());
    }

    @JuelMethod
    public static String nowAdd(String command, int number) {
        return format("yyyy-MM-dd HH:mm:ss", nowAddDate(command, number));
    }


    @JuelMethod
    public static Date nowAddDate(String command, int number) {
        return dateAdd(nowDateTime(), command, number);
    }

    /**
     * Treats the date as midnight in the system default zone before building the Date.
     */
    private static Date getDateByLocal(LocalDate date) {
        return Date.from(date.atStartOfDay()
                .atZone(ZoneId.systemDefault())
                .toInstant());
    }

    /**
     * Interprets the local date-time in the system default zone; the offset used depends on that
     * zone at the given moment.
     */
    private static Date getDateByLocal(LocalDateTime dateTime) {
        return Date.from(dateTime.atZone(ZoneId.systemDefault())
                .toInstant());
    }

    @JuelMethod
    public static Date dateAdd(Date target, String command, int number) {
        // target is dereferenced on the next line, so it must be non-null.
        AssertKit.notNull(target);
        LocalDateTime localDateTime = LocalDateTime.ofInstant(target.toInstant(), ZoneId.systemDefault());
        // A zero shift returns the same Date instance instead of a copy, so callers that mutate
        // the result also change the argument.
        if (number == 0) {
            return target;
        }

        if (!Strings.isNullOrEmpty(command)) {
            // Upper-casing lets templates write "month" or "Month" as well as "MONTH".
            command = command.toUpperCase();
            if (command.equals("YEAR")) {
                return getDateByLocal(localDateTime.plus(number, ChronoUnit.YEARS));
            } else if (command.equals("MONTH")) {
                // Month arithmetic clamps to the end of shorter months: January 31 plus 1 MONTH
                // gives February 28, or 29 in a leap year.
                return getDateByLocal(localDateTime.plus(number, ChronoUnit.MONTHS));
            } else if (command.equals("DATE")) {
                return getDateByLocal(localDateTime.plus(number, ChronoUnit.DAYS));
            } else if (command.equals("WEEK")) {
                return getDateByLocal(localDateTime.plus(number, ChronoUnit.WEEKS));
            } else if (command.equals("HOUR")) {
                return getDateByLocal(localDateTime.plus(number, ChronoUnit.HOURS));
            } else if (command.equals("MINUTE")) {
                return getDateByLocal(localDateTime.plus(number, ChronoUnit.MINUTES));
            } else if (command.equals("SECOND")) {
                return getDateByLocal(localDateTime.plus(number, ChronoUnit.SECONDS));
            }
        }
        // Default branch: e.g. dateAdd(d, "day", 3) is not a known command and still adds three
        // days.
        return getDateByLocal(localDateTime.plus(number, ChronoUnit.DAYS));
    }

    @JuelMethod
    public static String now() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    @JuelMethod
    public static String month() {
        // Pattern "M" gives the month without zero padding, e.g. "3" for March and "12" for
        // December.
        return format("M", new Date());
    }


    @JuelMethod
    public static String year() {
        return format("yyyy", new Date());
    }

    @JuelMethod
    public static String lastMonthDay() {
        // The last calendar day of the current month, e.g. "2024-02-29" in a leap-year February.
        LocalDate with = LocalDate.now().with(TemporalAdjusters.lastDayOfMonth());
        return with.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }

    @JuelMethod
    public static String lastWeekDay() {
        // Java weeks run Monday to Sunday, so this is the Sunday ending the current week; on a
        // Sunday it is today.
        LocalDate with = LocalDate.now().with(DayOfWeek.SUNDAY);
        return with.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
    }


    @JuelMethod
    public static String lastWorkDay() {
        // Friday (ISO day 5) of the current week without rolling forward, so on Saturday or Sunday
        // it returns a Friday already past.
        return specifiedWeekDay(5, false);
    }

    @JuelMethod
    public static String nowFirstWeekDay(int number) {
        // Monday of the week number weeks away from today; 0 means the current week, -1 the
        // previous one.
        return format("yyyy-MM-dd", firstDay(nowDateTime(), number));
    }

    @JuelMethod
    public static String nowLastDay(String command, int number) {
        // See lastDay for the commands; formatting keeps only the date part.
        return format("yyyy-MM-dd", lastDay(nowDateTime(), command, number));
    }

    @JuelMethod
    public static String specifiedWeekDay(int day, boolean autoNextMonth) {
        return format("yyyy-MM-dd", specifiedWeekDayDate(day, autoNextMonth));
    }


    @JuelMethod
    public static Date specifiedWeekDayDate(int day, boolean autoNextMonth) {
        // The current time of day is kept in the result; only the date is moved.
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime res = null;
        // When rolling forward is requested and the requested weekday is already past this week,
        // the week is advanced first, e.g. on Thursday (4) asking for Tuesday (2) gives next
        // week's Tuesday; asking for Thursday itself stays today.
        if (autoNextMonth && now.getDayOfWeek().getValue() > day) {
            res = now.plus(1, ChronoUnit.WEEKS);
        } else {
            res = now;
        }
        // DayOfWeek.of throws for values outside 1 to 7.
        res = res.with(DayOfWeek.of(day));
        return getDateByLocal(res);
    }


    @JuelMethod
    public static Date specifiedMonthDayDate(int day, boolean autoNextMonth) {
        LocalDateTime now = LocalDateTime.now();
        LocalDateTime res = null;
        // Same roll-forward rule as the weekday variant but by day of month: on the 20th asking
        // for the 10th moves to next month first.
        if (autoNextMonth && now.getDayOfMonth() > day) {
            res = now.plus(1, ChronoUnit.MONTHS);
        } else {
            res = now;
        }
        // The requested day is clamped to the month's length, so day 31 in April gives April 30;
        // on January 31 asking for day 30 with rolling forward gives February 28 or 29. A day
        // below 1 makes withDayOfMonth throw.
        res = res.withDayOfMonth(Math.min(day, res.toLocalDate().lengthOfMonth()));
        return getDateByLocal(res);
    }


    @JuelMethod
    public static Date firstDay(Date day, int number) {
        LocalDateTime localDateTime = LocalDateTime.ofInstant(day.toInstant(), ZoneId.systemDefault());
        LocalDateTime res = null;
        if (number != 0) {
            // Shifting by whole weeks first and then snapping to Monday picks the Monday of the
            // target week; the time of day of the input is preserved.
            res = localDateTime.plus(number, ChronoUnit.WEEKS);
        } else {
            res = localDateTime;
        }
        res = res.with(DayOfWeek.MONDAY);
        return getDateByLocal(res);
    }

    @JuelMethod
    public static Date lastDay(Date day, String command, int number) {
        AssertKit.notNull(day);
        LocalDateTime localDateTime = LocalDateTime.ofInstant(day.toInstant(), ZoneId.systemDefault());
        if (!Strings.isNullOrEmpty(command)) {
            command = command.toUpperCase();
            if (command.equals("MONTH")) {
                LocalDateTime plusRes = localDateTime.plus(number, ChronoUnit.MONTHS);
                // e.g. January 31 plus 1 month is February 28, and the last day of February is
                // still February 28, or 29 in a leap year.
                plusRes = plusRes.with(TemporalAdjusters.lastDayOfMonth());
                return getDateByLocal(plusRes);
            } else if (command.equals("YEAR")) {
                LocalDateTime plusRes = localDateTime.plus(number, ChronoUnit.YEARS);
                // Whatever the month of the input, the result is December 31 of the shifted year.
                plusRes = plusRes.with(TemporalAdjusters.lastDayOfYear());
                return getDateByLocal(plusRes);
            } else if (command.equals("WEEK")) {
                LocalDateTime plusRes = localDateTime.plus(number, ChronoUnit.WEEKS);
                // Sunday closes a Monday-based week, so this is the end of the shifted week.
                plusRes = plusRes.with(DayOfWeek.SUNDAY);
                return getDateByLocal(plusRes);
            }
        }
        // An empty or unrecognised command behaves exactly like MONTH.
        LocalDateTime defaultRes = localDateTime.plus(number, ChronoUnit.MONTHS);
        defaultRes = defaultRes.with(TemporalAdjusters.lastDayOfMonth());
        return getDateByLocal(defaultRes);
    }


    @JuelMethod
    public static int dayInterval(Date day1, Date day2) {
        if (day1 == null || day2 == null) {
            return 0;
        }
        LocalDateTime start = LocalDateTime.ofInstant(day1.toInstant(), ZoneId.systemDefault());
        LocalDateTime end = LocalDateTime.ofInstant(day2.toInstant(), ZoneId.systemDefault());
        Duration between = Duration.between(end, start);
        // toDays truncates, so 47 hours (January 1 10:00 to January 3 09:00) count as 1 day;
        // taking the absolute value makes argument order irrelevant.
        long l = between.toDays();
        return Integer.valueOf(Math.abs(l) + "");
    }

    @JuelMethod
    public static int dayIntervalStringFormat(String day1, String day2) {
        if (Strings.isNullOrEmpty(day1) || Strings.isNullOrEmpty(day2)) {
            return 0;
        }
        Date start=null;
        Date end=null;
        start=parseDate("yyyy-MM-dd",day1);
        end=parseDate("yyyy-MM-dd",day2);
        return dayInterval(start, end);
    }


    @JuelMethod
    public static String urlencode(String content) {

        if (Strings.isNullOrEmpty(content)) {
            return "";
        }
        try {
            // URLEncoder applies form encoding in UTF-8, so a space becomes "+" and non-ASCII
            // characters become percent-escaped bytes.
            return URLEncoder.encode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            log.error(e, "不支持的编码格式");
        }
        return "";
    }

    @JuelMethod
    public static String urldecode(String content) {

        if (Strings.isNullOrEmpty(content)) {
            return "";
        }
        try {
            // Decodes form encoding, so "+" turns back into a space.
            return URLDecoder.decode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
            log.error(e, "不支持的编码格式");
        }
        return "";
    }


    @JuelMethod
    public static String sqlSafe(Object value) {

        // null, DbNull and any value whose toString is empty all become the bare word null.
        if (value instanceof DbNull || value == null || value.toString().equals("")) {
            return "null";
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? "1" : "0";
        }

        // java.sql.Date extends java.util.Date, so it must be tested before the general Date
        // branch to be formatted as a date rather than a date-time.
        if (value instanceof java.sql.Date) {
            return DateKit.formatDate((java.sql.Date) value);
        }

        if (value instanceof Date) {
            return DateKit.formatDateTime((Date) value);
        }
        // Each single quote is doubled, e.g. it's becomes it''s, so the text can sit inside a
        // quoted SQL string.
        return value.toString().replace("'", "''");
    }

    @JuelMethod
    public static int safeInt(Object value) {
        // Each safe* method delegates to ObjectUtil.value with a primitive target type; how
        // unconvertible input is handled is decided there.
        return ObjectUtil.value(value, int.class);
    }

    @JuelMethod
    public static long safeLong(Object value) {
        return ObjectUtil.value(value, long.class);
    }

    @JuelMethod
    public static float safeFloat(Object value) {
        return ObjectUtil.value(value, float.class);
    }

    @JuelMethod
    public static double safeDouble(Object value) {
        return ObjectUtil.value(value, double.class);
    }

    @JuelMethod
    public static boolean safeBool(Object value) {
        return ObjectUtil.value(value, boolean.class);
    }

    @JuelMethod
    public static char safeChar(Object value) {
        return ObjectUtil.value(value, char.class);
    }

    @JuelMethod
    public static short safeShort(Object value) {
        return ObjectUtil.value(value, short.class);
    }

    @JuelMethod
    public static byte safeByte(Object value) {
        return ObjectUtil.value(value, byte.class);
    }


    @JuelMethod
    public static Integer toInt(Object value, Integer defaultValue) {
        if (value != null && value instanceof String && Strings.isNullOrEmpty((String) value)) {
            return defaultValue;
        }
        return ObjectUtil.value(value, Integer.class, defaultValue);
    }

    @JuelMethod
    public static Long toLong(Object value, Long defaultValue) {
        if (value != null && value instanceof String && Strings.isNullOrEmpty((String) value)) {
            return defaultValue;
        }
        return ObjectUtil.value(value, Long.class, defaultValue);
    }

    @JuelMethod
    public static Float toFloat(Object value, Float defaultValue) {
        if (value != null && value instanceof String && Strings.isNullOrEmpty((String) value)) {
            return defaultValue;
        }
        return ObjectUtil.value(value, Float.class, defaultValue);
    }

    @JuelMethod
    public static Double toDouble(Object value, Double defaultValue) {
        if (value != null && value instanceof String && Strings.isNullOrEmpty((String) value)) {
            return defaultValue;
        }
        return ObjectUtil.value(value, Double.class, defaultValue);
    }

    @JuelMethod
    public static Boolean toBool(Object value, Boolean defaultValue) {
        if (value != null && value instanceof String && Strings.isNullOrEmpty((String) value)) {
            return defaultValue;
        }
        return ObjectUtil.value(value, Boolean.class, defaultValue);
    }

    @JuelMethod
    public static Character toChar(Object value, Character defaultValue) {
        if (value != null && value instanceof String && Strings.isNullOrEmpty((String) value)) {
            return defaultValue;
        }
        return ObjectUtil.value(value, Character.class, defaultValue);
    }

    @JuelMethod
    public static Short toShort(Object value, Short defaultValue) {
        if (value != null && value instanceof String && Strings.isNullOrEmpty((String) value)) {
            return defaultValue;
        }
        return ObjectUtil.value(value, Short.class, defaultValue);
    }

    @JuelMethod
    public static Byte toByte(Object value, Byte defaultValue) {
        if (value != null && value instanceof String && Strings.isNullOrEmpty((String) value)) {
            return defaultValue;
        }
        return ObjectUtil.value(value, Byte.class, defaultValue);
    }


    @JuelMethod
    public static String safeString(Object value) {
        return ObjectUtil.toString(value, WriteSettings.DEFAULT);
    }

    @JuelMethod
    public static String removeQuatos(Object value) {
        String res = "";
        if (value != null) {
            res = value.toString();
            StringBuilder str = new StringBuilder();
            // String.split drops trailing empty parts, so a trailing comma is not carried into the
            // result.
            for (String part : res.split(",")) {
                // A comma is written before every part except the first, rebuilding the original
                // separators.
                if (str.length() > 0) {
                    str.append(",");
                }
                if (part.startsWith("\"") || part.startsWith("'")) {
                    if (part.endsWith("\"") || part.endsWith("'")) {
                        str.append(part.substring(1, part.length() - 1));
                        continue;
                    }
                }
                str.append(part);
            }
            res = str.toString();
        }
        return res;
    }

    @JuelMethod
    public static String separator() {
        // The Java literal is a single backslash character.
        return "\\";
    }


    @JuelMethod
    public static boolean greatThan(Object fieldValue, Object compareValue) {
        if (fieldValue == null || compareValue == null) {
            throw new DataNewException("greatThan 需要比较两个参数", fieldValue);
        }
        try {
            return greatThanImpl(fieldValue, compareValue);
        } catch (Exception e) {
            throw new DataNewException("greatThan比较异常", fieldValue);
        }
    }


    @JuelMethod
    public static boolean lessThan(Object fieldValue, Object compareValue) {
        if (fieldValue == null || compareValue == null) {
            throw new DataNewException("greatThan 需要比较两个参数", fieldValue);
        }
        try {
            // Strictly less is computed as the negation of greater-or-equal, so the numeric or
            // date rules of greatEqualThanImpl apply.
            return !greatEqualThanImpl(fieldValue, compareValue);
        } catch (Exception e) {
            throw new DataNewException("greatThan比较异常", fieldValue);
        }
    }


    @JuelMethod
    public static boolean lessEqualThan(Object fieldValue, Object compareValue) {
        if (fieldValue == null || compareValue == null) {
            throw new DataNewException("greatThan 需要比较两个参数", fieldValue);
        }
        try {
            // Less-or-equal is the negation of strictly greater.
            return !greatThanImpl(fieldValue, compareValue);
        } catch (Exception e) {
            throw new DataNewException("greatThan比较异常", fieldValue);
        }
    }


    @JuelMethod
    public static boolean greatEqualThan(Object fieldValue, Object compareValue) {
        if (fieldValue == null || compareValue == null) {
            throw new DataNewException("greatThan 需要比较两个参数", fieldValue);
        }
        try {
            return greatEqualThanImpl(fieldValue, compareValue);
        } catch (Exception e) {
            throw new DataNewException("greatThan比较异常", fieldValue);
        }
    }

    @JuelMethod
    public static BigDecimal sum(Object valueProvider, String tableName, String fieldName) {
        if (valueProvider == null || StringKit.isEmpty(tableName)
                || StringKit.isEmpty(fieldName) || ((!(valueProvider instanceof DataSet))
                && !(valueProvider instanceof IDataSetValueProvider))) {
            throw new DataNewException("sum 需要三个参数", valueProvider);
        }
        List<BigDecimal> allValues = new ArrayList<>();
        // When an object is both kinds of provider, the IDataSetValueProvider path is taken.
        if (valueProvider instanceof IDataSetValueProvider) {
            consumeValues((IDataSetValueProvider) valueProvider, tableName, fieldName, new CollectionKit.Consumer<Object>() {
                @Override
                public void accept(Object value, int index) {
                    try {
                        allValues.add(Convert.toDecimal(value));
                    } catch (Exception ignore) {
                    }

                }
            });
        } else {
            consumeValues((DataSet) valueProvider, tableName, fieldName, new CollectionKit.Consumer<Object>() {
                @Override
                public void accept(Object value, int index) {
                    try {
                        allValues.add(Convert.toDecimal(value));
                    } catch (Exception ignore) {
                    }

                }
            });
        }
        return NumberKit.add(allValues.toArray(new BigDecimal[]{}));
    }


    @JuelMethod
    public static long count(Object valueProvider, String tableName, String fieldName) {
        if (valueProvider == null || StringKit.isEmpty(tableName)
                || StringKit.isEmpty(fieldName) || ((!(valueProvider instanceof DataSet))
                && !(valueProvider instanceof IDataSetValueProvider))) {
            throw new DataNewException("sum 需要三个参数", valueProvider);
        }

        // A Holder carries the running count because anonymous classes may only capture
        // effectively final locals.
        Holder<Long> count = new Holder(0L);
        if (valueProvider instanceof IDataSetValueProvider) {
            consumeValues((IDataSetValueProvider) valueProvider, tableName, fieldName, new CollectionKit.Consumer<Object>() {
                @Override
                public void accept(Object value, int index) {
                    // Counts every value that ObjectKit does not treat as null; the value need not
                    // be numeric.
                    if (!ObjectKit.isNull(value)) {
                        count.set(count.get() + 1);
                    }
                }
            });
        } else {
            consumeValues((DataSet) valueProvider, tableName, fieldName, new CollectionKit.Consumer<Object>() {
                @Override
                public void accept(Object value, int index) {
                    if (!ObjectKit.isNull(value)) {
                        count.set(count.get() + 1);
                    }
                }
            });
        }
        return count.get();
    }

    @JuelMethod
    public static BigDecimal avg(Object valueProvider, String tableName, String fieldName) {
        if (valueProvider == null || StringKit.isEmpty(tableName)
                || StringKit.isEmpty(fieldName) || ((!(valueProvider instanceof DataSet))
                && !(valueProvider instanceof IDataSetValueProvider))) {
            throw new DataNewException("sum 需要三个参数", valueProvider);
        }

        // 存储所有值
        List<BigDecimal> allValues = new ArrayList<>();
        if (valueProvider instanceof IDataSetValueProvider) {
            consumeValues((IDataSetValueProvider) valueProvider, tableName, fieldName, new CollectionKit.Consumer<Object>() {
                @Override
                public void accept(Object value, int index) {
                    try {
                        allValues.add(Convert.toDecimal(value));
                    } catch (Exception ignore) {
                        allValues.add(BigDecimal.ZERO);
                    }
                }
            });
        } else {
            consumeValues((DataSet) valueProvider, tableName, fieldName, new CollectionKit.Consumer<Object>() {
                @Override
                public void accept(Object value, int index) {
                    try {
                        allValues.add(Convert.toDecimal(value));
                    } catch (Exception ignore) {
                        allValues.add(BigDecimal.ZERO);
                    }
                }
            });
        }

        // No rows, including a missing table or column in a DataSet, returns zero without
        // dividing.
        if (allValues.isEmpty()) {
            return BigDecimal.ZERO;
        }
        BigDecimal add = NumberKit.add(allValues.toArray(new BigDecimal[]{}));
        // The quotient is rounded half-up to two decimals, e.g. 1, 2 and 2 give 5 / 3 = 1.67.
        return add.divide(new BigDecimal(allValues.size()),2, RoundingMode.HALF_UP);
    }


    @JuelMethod
    public static BigDecimal max(Object valueProvider, String tableName, String fieldName) {
        if (valueProvider == null || StringKit.isEmpty(tableName)
                || StringKit.isEmpty(fieldName) || ((!(valueProvider instanceof DataSet))
                && !(valueProvider instanceof IDataSetValueProvider))) {
            throw new DataNewException("sum 需要三个参数", valueProvider);
        }

        Holder<BigDecimal> max = new Holder();
        if (valueProvider instanceof IDataSetValueProvider) {
            consumeValues((IDataSetValueProvider) valueProvider, tableName, fieldName, new CollectionKit.Consumer<Object>() {
                @Override
                public void accept(Object value, int index) {
                    try {
                        BigDecimal bigDecimal = Convert.toDecimal(value);
                        if (max.get() == null || NumberKit.isGreater(bigDecimal, max.get())) {
                            max.set(bigDecimal);
                        }
                    } catch (Exception ignore) {

                    }
                }
            });
        } else {
            consumeValues((DataSet) valueProvider, tableName, fieldName, new CollectionKit.Consumer<Object>() {
                @Override
                public void accept(Object value, int index) {
                    try {
                        BigDecimal bigDecimal = Convert.toDecimal(value);
                        if (max.get() == null || NumberKit.isGreater(bigDecimal, max.get())) {
                            max.set(bigDecimal);
                        }
                    } catch (Exception ignore) {

                    }
                }
            });

        }
        // When nothing was convertible the result is zero, which cannot be told apart from a real
        // maximum of zero.
        return max.get() == null ? BigDecimal.ZERO : max.get();
    }


    @JuelMethod
    public static BigDecimal min(Object valueProvider, String tableName, String fieldName) {
        if (valueProvider == null || StringKit.isEmpty(tableName)
                || StringKit.isEmpty(fieldName) || ((!(valueProvider instanceof DataSet))
                && !(valueProvider instanceof IDataSetValueProvider))) {
            throw new DataNewException("sum 需要三个参数", valueProvider);
        }
        Holder<BigDecimal> min = new Holder();
        if (valueProvider instanceof IDataSetValueProvider) {
            consumeValues((IDataSetValueProvider) valueProvider, tableName, fieldName, new CollectionKit.Consumer<Object>() {
                @Override
                public void accept(Object value, int index) {
                    try {
                        BigDecimal bigDecimal = Convert.toDecimal(value);
                        if (min.get() == null || NumberKit.isLess(bigDecimal, min.get())) {
                            min.set(bigDecimal);
                        }
                    } catch (Exception ignore) {

                    }
                }
            });
        } else {
            consumeValues((DataSet) valueProvider, tableName, fieldName, new CollectionKit.Consumer<Object>() {
                @Override
                public void accept(Object value, int index) {
                    try {
                        BigDecimal bigDecimal = Convert.toDecimal(value);
                        if (min.get() == null || NumberKit.isLess(bigDecimal, min.get())) {
                            min.set(bigDecimal);
                        }
                    } catch (Exception ignore) {

                    }
                }
            });

        }
        return min.get() == null ? BigDecimal.ZERO : min.get();
    }


    /**
     * Passes each row's field value and its zero-based position to the consumer, in the order
     * getRows yields the rows.
     */
    private static void consumeValues(IDataSetValueProvider dataSet, String tableName, String fieldName, CollectionKit.Consumer<Object> consumer) {
        int index = 0;
        for (IFieldValueProvider provider : dataSet.getRows(tableName)) {
            consumer.accept(provider.getItem(fieldName), index);
            index++;
        }
    }


    private static void consumeValues(DataSet dataSet, String tableName, String fieldName, CollectionKit.Consumer<Object> consumer) {
        DataTable item = dataSet.getTables().getItem(tableName);
        // A missing table or column ends iteration quietly, so the aggregates see no values
        // instead of failing.
        if (item == null || item.getColumns().getItem(fieldName) == null) {
            return;
        }
        // The column is resolved once and reused for every row rather than looked up by name per
        // row.
        DataColumn column = item.getColumns().getItem(fieldName);
        int index = 0;
        for (DataRow row : item.getRows()) {
            consumer.accept(row.getItem(column), index);
            index++;
        }
    }


    /**
     * A Date field compares against a Date directly, or against compareValue's text parsed by
     * DateKit.parse. Every other field is compared numerically after both sides become BigDecimal,
     * the field through its string form.
     */
    private static boolean greatThanImpl(Object fieldValue, Object compareValue) {
        if (fieldValue instanceof Date) {
            if (compareValue instanceof Date) {
                return ((Date) fieldValue).compareTo((Date) compareValue) > 0;
            }
            DateTime time = DateKit.parse(ObjectKit.toString(compareValue));
            return ((Date) fieldValue).compareTo(time) > 0;
        }

        BigDecimal fieldNumberValue = Convert.toDecimal(ObjectUtil.toString(fieldValue));
        BigDecimal compareDecimalValue = Convert.toDecimal(compareValue);
        // BigDecimal.compareTo ignores scale, so "2.0" and 2 are equal and not greater.
        if (fieldNumberValue.compareTo(compareDecimalValue) == 1) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Same conversion rules as greatThanImpl, but equality also counts, e.g. "2.0" against 2
     * returns true.
     */
    private static boolean greatEqualThanImpl(Object fieldValue, Object compareValue) {
        if (fieldValue instanceof Date) {
            if (compareValue instanceof Date) {
                return ((Date) fieldValue).compareTo((Date) compareValue) >= 0;
            }
            DateTime time = DateKit.parse(ObjectKit.toString(compareValue));
            return ((Date) fieldValue).compareTo(time) >= 0;
        }

        BigDecimal fieldNumberValue = Convert.toDecimal(ObjectUtil.toString(fieldValue));
        BigDecimal compareDecimalValue = Convert.toDecimal(compareValue);
        if (fieldNumberValue.compareTo(compareDecimalValue) >= 0) {
            return true;
        } else {
            return false;
        }
    }


    public static void main(String[] args) {
        // Prints the current month as produced by month(), e.g. 7 for July.
        System.out.println(month());
    }
}

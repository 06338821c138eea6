package com.valrerio.core.sys;

import com.valrerio.core.lang.CopySupport;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.core.sys.impl.TimeSpanTypeConveter;
import com.google.common.base.Strings;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/// <summary>
/// 表示一个时间间隔。
/// </summary>
/// <seealso cref="Comparable&lt;TimeSpan&gt;" />
/// <seealso cref="Serializable" />
@TypeConverter(TimeSpanTypeConveter.class)
public final class TimeSpan extends CopySupport<TimeSpan> implements Comparable<TimeSpan>, Serializable {

    /**
     * One tick is 100 ns, since 10,000 of them make a millisecond.
     */
    public static final long TicksPerMillisecond = 10000;
    public static final long TicksPerSecond = TicksPerMillisecond * 1000;            /*10,000,000*/
    public static final long TicksPerMinute = TicksPerSecond * 60;         /*600,000,000*/
    public static final long TicksPerHour = TicksPerMinute * 60;      /*36,000,000,000*/
    public static final long TicksPerDay = TicksPerHour * 24;       /*864,000,000,000*/

    public static final TimeSpan Zero = new TimeSpan(0);
    public static final TimeSpan MaxValue = new TimeSpan(Long.MAX_VALUE);
    public static final TimeSpan MinValue = new TimeSpan(Long.MIN_VALUE);

    /**
     * These bounds ensure multiplying back to ticks stays inside the long range.
     */
    static final long MaxSeconds = Long.MAX_VALUE / TicksPerSecond;
    static final long MinSeconds = Long.MIN_VALUE / TicksPerSecond;
    static final long MaxMilliSeconds = Long.MAX_VALUE / TicksPerMillisecond;
    static final long MinMilliSeconds = Long.MIN_VALUE / TicksPerMillisecond;

    static final long TicksPerTenthSecond = TicksPerMillisecond * 100;

    /**
     * Reciprocals let the totals multiply instead of divide. Results for very large tick counts
     * are rounded doubles.
     */
    private final static double SecondsPerTick = 1.0 / TicksPerSecond; // 0.0000001;
    private final static double MinutesPerTick = 1.0 / TicksPerMinute; // 1.6666666666667e-9
    private final static double HoursPerTick = 1.0 / TicksPerHour;   // 2.7777777777778e-11
    private final static double DaysPerTick = 1.0 / TicksPerDay;    // 1.1574074074074e-12

    private final static int MillisPerSecond = 1000;
    private final static int MillisPerMinute = MillisPerSecond * 60; //     60,000
    private final static int MillisPerHour = MillisPerMinute * 60;   //  3,600,000
    private final static int MillisPerDay = MillisPerHour * 24;    // 86,400,000

    /**
     * The only state. Equality, hashing and ordering all use it alone.
     */
    private long ticks;

    /**
     * 初始化TimeSpan结构的新实例。
     */
    public TimeSpan() {
        this.ticks = 0;
    }

    /**
     * 使用指定的TimeSpan值初始化TimeSpan结构的新实例。
     *
     * @param ticks 代表TimeSpan的时间段的周期数（刻度计数）。
     */
    public TimeSpan(long ticks) {
        this.ticks = ticks;
    }

    /**
     * 使用指定的小时、分钟和秒初始化TimeSpan结构的新实例。
     *
     * @param hours   小时
     * @param minutes 分钟
     * @param seconds 秒
     */
    public TimeSpan(int hours, int minutes, int seconds) {
        // Fields are not limited to clock ranges: (1, 90, 0) is 2 h 30 min. Only the total is
        // range-checked.
        this.ticks = timeToTicks(hours, minutes, seconds);
    }

    /**
     * 使用指定的天数、小时、分钟和秒初始化TimeSpan结构的新实例。
     *
     * @param days    天
     * @param hours   小时
     * @param minutes 分钟
     * @param seconds 秒
     */
    public TimeSpan(int days, int hours, int minutes, int seconds) {
        this(days, hours, minutes, seconds, 0);
    }

    /**
     * 使用指定的天数、小时、分钟、秒和毫秒初始化TimeSpan结构的新实例。
     *
     * @param days         天
     * @param hours        小时
     * @param minutes      分钟
     * @param seconds      秒
     * @param milliseconds 毫秒
     */
    public TimeSpan(int days, int hours, int minutes, int seconds, int milliseconds) {
        // The L constants force long arithmetic, and int arguments cannot overflow it. Example:
        // (2, 3, 0, 5, 250) gives 183,605,250 ms, which is 1,836,052,500,000 ticks.
        long totalMilliSeconds = (long) ((days * 3600L * 24L + hours * 3600L + minutes * 60L + seconds) * 1000L + milliseconds);
        if (totalMilliSeconds > MaxMilliSeconds || totalMilliSeconds < MinMilliSeconds)
            throw new IllegalArgumentException("参数超出界限！");
        ticks = totalMilliSeconds * TicksPerMillisecond;
    }

    /**
     * 比较两个TimeSpan值并返回一个整数，该整数指示第一个值是小于、等于还是大于第二个值。
     *
     * @param t1 第一个要比较的时间间隔。
     * @param t2 第二个要比较的时间间隔。
     * @return “小于零”表示“t1”小于“t2”，“零”表示“t1”等于“t2”，而“大于零”则表示“t1”大于“t2”。
     */
    public static int compare(TimeSpan t1, TimeSpan t2) {
        // Null orders before any value, and two nulls compare equal.
        if (t1 == null && t2 == null) return 0;
        if (t2 == null) return 1;
        if (t1 == null) return -1;
        return Long.compare(t1.ticks, t2.ticks);
    }

    /**
     * 返回以指定天数表示的指定时间间隔。
     *
     * @param value 天数的双精度数。
     * @return 一个对象，它表示的时间间隔等于“value”中的天数。
     */
    public static TimeSpan fromDays(double value) {
        return interval(value, MillisPerDay);
    }

    /**
     * 指定两个实例是否相等。
     *
     * @param t1 要比较的第一个对象。
     * @param t2 要比较的第二个对象。
     * @return 如果“t1”表示的时间间隔等于“t2”表示的时间间隔，为真；否则，为假。
     */
    public static boolean equals(TimeSpan t1, TimeSpan t2) {
        // Two nulls are equal, and null never equals a value.
        return Objects.equals(t1, t2);
    }

    /**
     * 返回以指定小时数表示的指定时间间隔。
     *
     * @param value 小时数的双精度数。
     * @return 一个对象，它以“value”中的小时数来表示时间间隔。
     */
    public static TimeSpan fromHours(double value) {
        return interval(value, MillisPerHour);
    }

    /**
     * 基于指定的数字和单位计算时间间隔的TimeSpan对象。
     *
     * @param value 由“value”表示的时间间隔的数。
     * @param scale 表示时间间隔单位的毫秒数，例如“MillisPerDay”。
     * @return 时间间隔。
     */
    private static TimeSpan interval(double value, int scale) {
        // NaN would slip past the bound check, so it is rejected here. Infinities fail the bound
        // check below.
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("参数不能为NaN！");
        }
        double tmp = value * scale;
        // Rounds half away from zero to whole milliseconds, dropping anything finer. For example
        // fromSeconds(1.0004) gives 1000.9, truncated to 1000 ms, and fromSeconds(-0.0015) gives
        // -2.0, i.e. -2 ms.
        double millis = tmp + (value >= 0 ? 0.5 : -0.5);
        if ((millis > MaxMilliSeconds) || (millis < MinMilliSeconds))
            throw new IllegalArgumentException("参数超出界限！");
        // The result is always a multiple of TicksPerMillisecond.
        return new TimeSpan(((long) millis) * TicksPerMillisecond);
    }

    /**
     * 从不同的单位来返回表示指定的TimeSpan毫秒数。
     *
     * @param value 毫秒数的双精度数。
     * @return 具有由“value”表示的毫秒数的对象。
     */
    public static TimeSpan fromMilliseconds(double value) {
        return interval(value, 1);
    }

    /**
     * 返回以指定分钟数表示的指定时间间隔。
     *
     * @param value 分钟数的双精度数。
     * @return 一个对象，它表示的时间间隔等于“value”中的分钟数。
     */
    public static TimeSpan fromMinutes(double value) {
        return interval(value, MillisPerMinute);
    }

    /**
     * 返回以指定秒数表示的指定时间间隔。
     *
     * @param value 秒数的双精度数。
     * @return 一个对象，它表示的时间间隔等于“value”中的秒数。
     */
    public static TimeSpan fromSeconds(double value) {
        return interval(value, MillisPerSecond);
    }

    /**
     * 返回一个表示指定时间数的TimeSpan对象。
     *
     * @param value 由新的TimeSpan对象表示的时间数。
     * @return 对象。
     */
    public static TimeSpan fromTicks(long value) {
        // Any long is accepted, with no bound check.
        return new TimeSpan(value);
    }

    /**
     * 将小时、分钟和秒的时间转化为周期数。
     *
     * @param hour   小时
     * @param minute 分钟
     * @param second 秒
     * @return long
     */
    private static long timeToTicks(int hour, int minute, int second) {
        // Negative or oversized parts are allowed. Only the total is checked against MaxSeconds
        // and MinSeconds.
        long totalSeconds = hour * 3600L + minute * 60L + second;
        if (totalSeconds > MaxSeconds || totalSeconds < MinSeconds)
            throw new IllegalArgumentException("参数超出界限！");
        return totalSeconds * TicksPerSecond;
    }

    /**
     * Accepts "d.HH:mm:ss" such as "2.10:20:30", or "HH:mm:ss" such as "15:01:10". Days must be 0
     * or more, hours 0–23, minutes and seconds 0–59, with no fractional seconds. More than one dot
     * is a format error, and null text throws from split.
     */
    public static TimeSpan parse(String time) {
        String[] temps = time.split("\\.");
        int days, hours, minutes, seconds;
        if (temps.length == 2) {
            String day = temps[0];
            if (day.length() < 1)
                throw new IllegalArgumentException("参数格式错误,确少天数！格式应为2.10:20:30");
            temps = temps[1].split(":");
            if (temps.length != 3)
                throw new IllegalArgumentException("参数格式错误，时分秒格式应为15:01:10！");
            try {
                days = Integer.parseInt(day);
                hours = Integer.parseInt(temps[0]);
                minutes = Integer.parseInt(temps[1]);
                seconds = Integer.parseInt(temps[2]);
                // This range exception is caught just below and rethrown with the general message,
                // kept as its cause.
                if (0 > days || 0 > seconds || seconds >= 60 || 0 > minutes || minutes >= 60 || 0 > hours || hours >= 24)
                    throw new IllegalArgumentException("参数越界!");
                return new TimeSpan(days, hours, minutes, seconds);
            } catch (Exception e) {
                throw new IllegalArgumentException("参数错误，除分隔符外应都为正数(且在int范围内)！", e);
            }
        } else if (temps.length == 1) {
            temps = temps[0].split(":");
            if (temps.length != 3)
                throw new IllegalArgumentException("参数格式错误，时分秒格式应为15:01:10！");
            try {
                hours = Integer.parseInt(temps[0]);
                minutes = Integer.parseInt(temps[1]);
                seconds = Integer.parseInt(temps[2]);
                if (0 > seconds || seconds >= 60 || 0 > minutes || minutes >= 60 || 0 > hours || hours >= 24)
                    throw new IllegalArgumentException("参数(时分秒)越界!");
                return new TimeSpan(hours, minutes, seconds);
            } catch (Exception e) {
                throw new IllegalArgumentException("参数错误，除分隔符外应都为正数！", e);
            }
        }
        throw new IllegalArgumentException("参数格式错误！");
    }

    /**
     * 获取此实例的值。
     *
     * @return 一个时间间隔，表示此实例的值。
     */
    public final long getTicks() {
        return ticks;
    }

    /**
     * 获取当前TimeSpan结构所表示的时间间隔的天数部分。
     */
    public final int getDays() {
        // Division truncates toward zero, so negative spans give zero or negative components. For
        // example -90 minutes gives hours -1 and minutes -30.
        return (int) (ticks / TicksPerDay);
    }

    /**
     * 获取当前TimeSpan结构所表示的时间间隔的小时数部分。
     */
    public final int getHours() {
        return (int) ((ticks / TicksPerHour) % 24);
    }

    /**
     * 获取当前TimeSpan结构所表示的时间间隔的毫秒数部分。
     */
    public final int getMilliseconds() {
        return (int) ((ticks / TicksPerMillisecond) % 1000);
    }

    /**
     * 获取当前TimeSpan结构所表示的时间间隔的分钟数部分。
     */
    public final int getMinutes() {
        return (int) ((ticks / TicksPerMinute) % 60);
    }

    /**
     * 获取当前TimeSpan结构所表示的时间间隔的秒数部分。
     */
    public final int getSeconds() {
        return (int) ((ticks / TicksPerSecond) % 60);
    }

    /**
     * 获取当前TimeSpan结构表示的时间值的整天数。
     *
     * @return 作为双精度的小数部分的天数。
     */
    public final double getTotalDays() {
        // Fractional result, unlike getDays and the other component getters.
        return ((double) ticks) * DaysPerTick;
    }

    /**
     * 获取当前TimeSpan结构表示的时间值的整小时数。
     *
     * @return 作为双精度的小数部分的小时数。
     */
    public final double getTotalHours() {
        return (double) ticks * HoursPerTick;
    }

    /**
     * 获取当前TimeSpan结构表示的时间值的整毫秒数。
     *
     * @return 整毫秒数。
     */
    public final long getTotalMilliseconds() {
        // Returns a whole-millisecond long truncated toward zero, unlike the other totals, which
        // are doubles.
        return ticks / TicksPerMillisecond;
    }

    /**
     * 获取当前TimeSpan结构表示的时间值的整分钟数。
     *
     * @return 作为双精度的小数部分的整分钟数。
     */
    public final double getTotalMinutes() {
        return (double) ticks * MinutesPerTick;
    }

    /**
     * 获取当前TimeSpan结构表示的时间值的整秒数。
     *
     * @return 作为双精度的小数部分的整秒数。
     */
    public final double getTotalSeconds() {
        return (double) ticks * SecondsPerTick;
    }

    /**
     * 返回一个新的TimeSpan对象，它的值是此实例与指定的TimeSpan对象的值的和。
     *
     * @param ts 要相加的时间间隔。
     * @return 返回一个新的TimeSpan对象，它的值是此实例与指定的TimeSpan对象的值的和。
     */
    public final TimeSpan add(TimeSpan ts) {
        long result = ticks + ts.ticks;
        // Overflow if signs of operands was identical and result's
        // sign was opposite.
        // >> 63 gives the sign bit (either 64 1's or 64 0's).
        if ((ticks >> 63 == ts.ticks >> 63) && (ticks >> 63 != result >> 63))
            throw new IllegalArgumentException("参数超出界限！");
        return new TimeSpan(result);
    }

    /**
     * 将此实例的值与指定的TimeSpan值进行比较并指示此实例是较短、相等还是较长的时间间隔。
     *
     * @param value 要比较的时间间隔。
     * @return <code>-1</code> - 此实例的值小于 <code>value</code> 的值。 <code>0</code> - 此实例的值等于 <code>value</code> 的值。 <code>1</code> - 此实例的值大于 <code>value</code> 的值，或 <code>value</code> 为null。
     */
    @Override
    public final int compareTo(TimeSpan value) {
        // Treats null as smaller, matching compare(t1, t2).
        if (value == null) return 1;
        long t = value.ticks;
        return Long.compare(ticks, t);
    }

    /**
     * 返回此实例的绝对值。
     */
    public final TimeSpan duration() {
        // -Long.MIN_VALUE overflows back to itself, so MinValue has no absolute value.
        if (ticks == TimeSpan.MinValue.ticks)
            throw new IllegalArgumentException("Duration");
        return new TimeSpan(ticks >= 0 ? ticks : -ticks);
    }

    /**
     * 返回一个值，该值指示此实例是否等于一个指定的对象。
     * 如果 <code>value</code> 是 <code>TimeSpan</code> 的实例  并且等于该实例的值，则为 <code>true</code>；否则为<code>false</code>。
     */
    @Override
    public boolean equals(Object value) {
        // Only another TimeSpan with the same tick count is equal.
        if (value instanceof TimeSpan) {
            return ticks == ((TimeSpan) value).ticks;
        }
        return false;
    }

    /**
     * 返回一个值，该值指示此实例是否等于指定的TimeSpan值。
     * 如果obj是TimeSpan的实例并且表示与该实例相同的时间间隔，则为true；否则为false。
     */
    public final boolean equals(TimeSpan obj) {
        // Chosen at compile time when the argument's static type is TimeSpan. It gives the same
        // answer as equals(Object).
        if (obj == null) {
            return false;
        }
        return ticks == obj.ticks;
    }

    @Override
    public int hashCode() {
        // Folds the high and low 32 bits together, the same mix as Long.hashCode, so equal ticks
        // hash equally.
        return (int) ticks ^ (int) (ticks >> 32);
    }

    /**
     * 返回一个新的TimeSpan对象，该对象的值是该实例的值与指定的TimeSpan的值之差。
     * 从此实例中减去的<code>TimeSpan</code>。
     * 返回对象 <code>TimeSpan</code>, 该对象的值是此实例的值与 <code>ts</code> 的值之差。
     */
    public final TimeSpan subtract(TimeSpan ts) {
        // Overflow if signs of operands was different and result's
        // sign was opposite from the first argument's sign.
        // >> 63 gives the sign bit (either 64 1's or 64 0's).
        long result = ticks - ts.ticks;
        if ((ticks >> 63 != ts.ticks >> 63) && (ticks >> 63 != result >> 63))
            throw new IllegalArgumentException("参数超出界限！");
        return new TimeSpan(result);
    }

    /**
     * 从旧的时间进行加法运算
     *
     * @param old 旧的时间
     * @return 新的时间
     */
    public Date addToDate(Date old) {
        // Only whole milliseconds are added, and sub-millisecond ticks are dropped.
        return new Date(old.getTime() + this.getTotalMilliseconds());
    }

    /**
     * <h1>Convert the TimeSpan to a string with format <i>d.HH:mm:ss</i>.</h1>
     * <ul>
     * <li>The format <i>HH:mm:ss</i> is used if the time span is smaller than one day.</li>
     * </ul>
     * <h1>使用格式 <b>d.HH:mm:ss</b> 将时间段转换为字符串表示。</h1>
     * <ul>
     * <li>如果时间段小于1天，则使用格式 <b>HH:mm:ss</b>。</li>
     * </ul>
     *
     * @return 此实例的值的字符串表示形式。
     */
    @Override
    public String toString() {
        // 若hours一直取下去则可能大于99，所以取一天内
        String timeSpanStr = Strings.padStart(String.valueOf(ticks / TicksPerHour % 24), 2, '0')
                + ":" + Strings.padStart(String.valueOf(this.getMinutes()), 2, '0')
                + ":" + Strings.padStart(String.valueOf(this.getSeconds()), 2, '0');
        // Spans under one day, including every negative one, omit the day prefix. For example 1 d
        // 2 h 3 min 4 s prints "1.02:03:04" and 90 minutes prints "01:30:00". Seconds' fractions
        // are never printed, and negative spans sign each field, e.g. "-1:-30:00".
        return ticks < TicksPerDay
                ? timeSpanStr
                : ((ticks / TicksPerDay) + "." + timeSpanStr);
    }
}

/*
 * Names the precision of a date value and converts between Date objects and strings at that
 * precision through DateKit. format writes one pattern per precision. parse(String) picks a
 * pattern from the text length alone. parse(DateTimeFormat, String) tries the precision's own
 * pattern first and then falls back to broader date and date-time parsing.
 */
package com.valrerio.creater.data;

import com.valrerio.core.toolkit.DateKit;
import com.valrerio.core.toolkit.StringKit;

import java.util.Date;

/**
 * 标识一个日期值的格式
 */
public enum DateTimeFormat {
    /**
     * 以日期为单位
     */
    Date,
    Month,
    Year,
    Hour,
    Minute,
    Second;

    /**
     * 格式化日期
     *
     * @param format 格式
     * @param date   日期
     * @return 日期字符串
     */
    public static String format(DateTimeFormat format, Date date) {
        // A null format throws NullPointerException at the switch, and Second has no case of its
        // own, so it takes the default full date-time form.
        switch (format) {
            case Date:
                return DateKit.formatDate(date);
            case Year:
                // The year number is turned into text directly rather than formatted with a
                // pattern.
                return DateKit.year(date) + "";
            case Month:
                return DateKit.format(date, "yyyy-MM");
            case Hour:
                return DateKit.format(date, "yyyy-MM-dd HH");
            case Minute:
                return DateKit.format(date, "yyyy-MM-dd HH:mm");
            default:
                return DateKit.formatDateTime(date);
        }
    }

    /**
     * 从配置形式中解析日期
     *
     * @param date 日期字符串
     * @return 日期对象
     */
    public static Date parse(String date) {
        if (StringKit.isEmpty(date)) {
            return null;
        }
        // Length alone decides the pattern: 4 gives yyyy, 7 gives yyyy-MM, 10 gives yyyy-MM-dd, 13
        // adds the hour and 16 adds minutes. Text of the right length but the wrong shape is still
        // handed to that pattern.
        if (date.length() == 4) {
            return DateKit.parse(date, "yyyy");
        }
        if (date.length() == 7) {
            return DateKit.parse(date, "yyyy-MM");
        }
        if (date.length() == 10) {
            return DateKit.parse(date, "yyyy-MM-dd");
        }
        if (date.length() == 13) {
            return DateKit.parse(date, "yyyy-MM-dd HH");
        }
        if (date.length() == 16) {
            return DateKit.parse(date, "yyyy-MM-dd HH:mm");
        }
        // Every other length, including 19, is parsed as a full date-time.
        return DateKit.parse(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static Date parse(DateTimeFormat format, String date) {
        if (StringKit.isEmpty(date)) {
            return null;
        }
        // Each case tries its own pattern, then parseDate, then parseDateTime. Exceptions from the
        // earlier tries are swallowed, and only the last attempt can throw to the caller.
        switch (format) {
            case Date:
                try {
                    return DateKit.parseDate(date);
                } catch (Exception ex) {

                }
                // Date has no dedicated-pattern step and goes straight from parseDate to
                // parseDateTime.
                return DateKit.parseDateTime(date);
            case Year:
                try {
                    return DateKit.parse(date, "yyyy");
                } catch (Exception ex) {
                    try {
                        return DateKit.parseDate(date);
                    } catch (Exception ex1) {

                    }
                }
                return DateKit.parseDateTime(date);
            case Month:
                try {
                    return DateKit.parse(date, "yyyy-MM");
                } catch (Exception ex) {
                    try {
                        return DateKit.parseDate(date);
                    } catch (Exception ex1) {

                    }
                }
                return DateKit.parseDateTime(date);
            case Hour:
                try {
                    return DateKit.parse(date, "yyyy-MM-dd HH");
                } catch (Exception ex) {
                    try {
                        return DateKit.parseDate(date);
                    } catch (Exception ex1) {

                    }
                }
                return DateKit.parseDateTime(date);
            case Minute:
                try {
                    return DateKit.parse(date, "yyyy-MM-dd HH:mm");
                } catch (Exception ex) {
                    try {
                        return DateKit.parseDate(date);
                    } catch (Exception ex1) {

                    }
                }
                return DateKit.parseDateTime(date);
            default:
                // Second, like any value without its own case, only tries the full date-time form.
                return DateKit.parseDateTime(date);
        }
    }
}

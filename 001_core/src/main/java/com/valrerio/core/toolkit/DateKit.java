package com.valrerio.core.toolkit;

import cn.hutool.core.date.DateField;
import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.date.format.DatePrinter;

import java.util.Date;

/**
 * 日期工具
 */
public final class DateKit {

    private DateKit() {
    }

    /**
     * 当前时间，格式为yyyy-MM-dd HH:mm:ss
     *
     * @return 当前时间的字符串
     */
    public static String now() {
        return DateUtil.now();
    }

    /**
     * 今年
     *
     * @return 今年的年份
     */
    public static int thisYear() {
        return DateUtil.thisYear();
    }

    /**
     * 获取日期的年份
     *
     * @param date 日期
     * @return 年份
     */
    public static int year(Date date) {
        return DateUtil.year(date);
    }

    /**
     * 按格式格式化日期
     *
     * @param date   日期
     * @param format 格式，例如yyyy-MM-dd
     * @return 格式化后的字符串
     */
    public static String format(Date date, String format) {
        return DateUtil.format(date, format);
    }

    /**
     * 用格式化器格式化日期
     *
     * @param date      日期
     * @param formatter 格式化器，例如 {@link cn.hutool.core.date.DatePattern#NORM_DATETIME_MS_FORMAT}
     * @return 格式化后的字符串
     */
    public static String format(Date date, DatePrinter formatter) {
        return DateUtil.format(date, formatter);
    }

    /**
     * 按yyyy-MM-dd格式化日期
     *
     * @param date 日期
     * @return 格式化后的字符串
     */
    public static String formatDate(Date date) {
        return DateUtil.formatDate(date);
    }

    /**
     * 按yyyy-MM-dd HH:mm:ss格式化日期
     *
     * @param date 日期
     * @return 格式化后的字符串
     */
    public static String formatDateTime(Date date) {
        return DateUtil.formatDateTime(date);
    }

    /**
     * 解析日期字符串，自动识别常用格式
     *
     * @param dateStr 日期字符串
     * @return 日期
     */
    public static DateTime parse(String dateStr) {
        return DateUtil.parse(dateStr);
    }

    /**
     * 按格式解析日期字符串
     *
     * @param dateStr 日期字符串
     * @param format  格式，例如yyyy-MM
     * @return 日期
     */
    public static DateTime parse(String dateStr, String format) {
        return DateUtil.parse(dateStr, format);
    }

    /**
     * 按yyyy-MM-dd解析日期字符串
     *
     * @param dateStr 日期字符串
     * @return 日期
     */
    public static DateTime parseDate(String dateStr) {
        return DateUtil.parseDate(dateStr);
    }

    /**
     * 按yyyy-MM-dd HH:mm:ss解析日期字符串
     *
     * @param dateStr 日期字符串
     * @return 日期
     */
    public static DateTime parseDateTime(String dateStr) {
        return DateUtil.parseDateTime(dateStr);
    }

    /**
     * 是否为同一天
     *
     * @param date1 日期1
     * @param date2 日期2
     * @return 是否为同一天
     */
    public static boolean isSameDay(Date date1, Date date2) {
        return DateUtil.isSameDay(date1, date2);
    }

    /**
     * 偏移日期
     *
     * @param date   日期
     * @param field  偏移的单位
     * @param offset 偏移量，可以为负数
     * @return 偏移后的日期
     */
    public static DateTime offset(Date date, DateField field, int offset) {
        return DateUtil.offset(date, field, offset);
    }

    /**
     * 偏移秒
     *
     * @param date   日期
     * @param offset 偏移的秒数，可以为负数
     * @return 偏移后的日期
     */
    public static DateTime offsetSecond(Date date, int offset) {
        return DateUtil.offsetSecond(date, offset);
    }

    /**
     * 偏移分钟
     *
     * @param date   日期
     * @param offset 偏移的分钟数，可以为负数
     * @return 偏移后的日期
     */
    public static DateTime offsetMinute(Date date, int offset) {
        return DateUtil.offsetMinute(date, offset);
    }

    /**
     * 偏移小时
     *
     * @param date   日期
     * @param offset 偏移的小时数，可以为负数
     * @return 偏移后的日期
     */
    public static DateTime offsetHour(Date date, int offset) {
        return DateUtil.offsetHour(date, offset);
    }

    /**
     * 偏移天
     *
     * @param date   日期
     * @param offset 偏移的天数，可以为负数
     * @return 偏移后的日期
     */
    public static DateTime offsetDay(Date date, int offset) {
        return DateUtil.offsetDay(date, offset);
    }

    /**
     * 偏移月
     *
     * @param date   日期
     * @param offset 偏移的月数，可以为负数
     * @return 偏移后的日期
     */
    public static DateTime offsetMonth(Date date, int offset) {
        return DateUtil.offsetMonth(date, offset);
    }
}

package com.valrerio.core.toolkit;

import cn.hutool.core.util.NumberUtil;

import java.math.BigDecimal;

/**
 * 数字工具
 */
public final class NumberKit {

    private NumberKit() {
    }

    /**
     * 比较大小，bigNum1 &gt; bigNum2 时返回true
     *
     * @param bigNum1 数字1
     * @param bigNum2 数字2
     * @return 是否大于
     */
    public static boolean isGreater(BigDecimal bigNum1, BigDecimal bigNum2) {
        return NumberUtil.isGreater(bigNum1, bigNum2);
    }

    /**
     * 比较大小，bigNum1 &gt;= bigNum2 时返回true
     *
     * @param bigNum1 数字1
     * @param bigNum2 数字2
     * @return 是否大于等于
     */
    public static boolean isGreaterOrEqual(BigDecimal bigNum1, BigDecimal bigNum2) {
        return NumberUtil.isGreaterOrEqual(bigNum1, bigNum2);
    }

    /**
     * 比较大小，bigNum1 &lt; bigNum2 时返回true
     *
     * @param bigNum1 数字1
     * @param bigNum2 数字2
     * @return 是否小于
     */
    public static boolean isLess(BigDecimal bigNum1, BigDecimal bigNum2) {
        return NumberUtil.isLess(bigNum1, bigNum2);
    }

    /**
     * 比较大小，bigNum1 &lt;= bigNum2 时返回true
     *
     * @param bigNum1 数字1
     * @param bigNum2 数字2
     * @return 是否小于等于
     */
    public static boolean isLessOrEqual(BigDecimal bigNum1, BigDecimal bigNum2) {
        return NumberUtil.isLessOrEqual(bigNum1, bigNum2);
    }

    /**
     * 求和，null视为0
     *
     * @param values 数字
     * @return 和
     */
    public static BigDecimal add(BigDecimal... values) {
        return NumberUtil.add(values);
    }

    /**
     * 将字符串解析为数字
     *
     * @param numberStr 数字字符串
     * @return 数字
     * @throws NumberFormatException 字符串不是数字时抛出
     */
    public static Number parseNumber(String numberStr) {
        return NumberUtil.parseNumber(numberStr);
    }

    /**
     * 字符串是否为long型的数字
     *
     * @param s 字符串
     * @return 是否为long
     */
    public static boolean isLong(String s) {
        return NumberUtil.isLong(s);
    }

    /**
     * 字符串是否为数字
     *
     * @param str 字符串
     * @return 是否为数字
     */
    public static boolean isNumber(String str) {
        return NumberUtil.isNumber(str);
    }
}

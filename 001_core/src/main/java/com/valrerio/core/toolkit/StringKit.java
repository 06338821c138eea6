package com.valrerio.core.toolkit;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.CharUtil;
import cn.hutool.core.util.StrUtil;

import java.util.Collection;
import java.util.List;

/**
 * 字符串工具
 */
public final class StringKit {

    /**
     * 空字符串数组
     */
    public static final String[] EMPTY_STRINGS = new String[0];

    private StringKit() {
    }

    /**
     * 字符串是否为空（null或空串）
     *
     * @param str 字符串
     * @return 是否为空
     */
    public static boolean isEmpty(String str) {
        return StrUtil.isEmpty(str);
    }

    /**
     * 字符串是否不为空（null或空串）
     *
     * @param str 字符串
     * @return 是否不为空
     */
    public static boolean isNotEmpty(String str) {
        return StrUtil.isNotEmpty(str);
    }

    /**
     * 字符串是否为空白（null、空串或只含空白字符）
     *
     * @param str 字符串
     * @return 是否为空白
     */
    public static boolean isBlank(String str) {
        return StrUtil.isBlank(str);
    }

    /**
     * null转为空串
     *
     * @param str 字符串
     * @return 原字符串或空串
     */
    public static String nullToEmpty(String str) {
        return StrUtil.nullToEmpty(str);
    }

    /**
     * null转为默认值
     *
     * @param str          字符串
     * @param defaultValue 默认值
     * @return 原字符串或默认值
     */
    public static String nullToDefault(String str, String defaultValue) {
        return StrUtil.nullToDefault(str, defaultValue);
    }

    /**
     * 空（null或空串）转为默认值
     *
     * @param str          字符串
     * @param defaultValue 默认值
     * @return 原字符串或默认值
     */
    public static String emptyToDefault(String str, String defaultValue) {
        return StrUtil.emptyToDefault(str, defaultValue);
    }

    /**
     * 比较两个字符串是否相等，两者都为null时相等
     *
     * @param str1 字符串1
     * @param str2 字符串2
     * @return 是否相等
     */
    public static boolean equals(String str1, String str2) {
        return StrUtil.equals(str1, str2);
    }

    /**
     * 忽略大小写比较两个字符串是否相等，两者都为null时相等
     *
     * @param str1 字符串1
     * @param str2 字符串2
     * @return 是否相等
     */
    public static boolean equalsIgnoreCase(String str1, String str2) {
        return StrUtil.equalsIgnoreCase(str1, str2);
    }

    /**
     * 字符串是否与给定的任意一个字符串相等
     *
     * @param str  字符串
     * @param strs 给定的字符串
     * @return 是否有相等的
     */
    public static boolean equalsAny(String str, String... strs) {
        return StrUtil.equalsAny(str, strs);
    }

    /**
     * 对象转为字符串，null返回null
     *
     * @param obj 对象
     * @return 字符串
     */
    public static String toString(Object obj) {
        return obj == null ? null : obj.toString();
    }

    /**
     * 用分隔符连接集合中的元素，集合为null时返回null
     *
     * @param collection 集合
     * @param separator  分隔符
     * @return 连接后的字符串
     */
    public static String toString(Collection<?> collection, String separator) {
        return CollUtil.join(collection, separator);
    }

    /**
     * 对象转为UTF-8字符串，byte[]按UTF-8解码，null返回null
     *
     * @param obj 对象
     * @return 字符串
     */
    public static String utf8Str(Object obj) {
        return StrUtil.utf8Str(obj);
    }

    /**
     * 字符串按UTF-8编码为字节数组
     *
     * @param str 字符串
     * @return 字节数组
     */
    public static byte[] utf8Bytes(String str) {
        return StrUtil.utf8Bytes(str);
    }

    /**
     * 按字符切分字符串
     *
     * @param str       字符串
     * @param separator 分隔字符
     * @return 切分后的列表
     */
    public static List<String> split(String str, char separator) {
        return StrUtil.split(str, separator);
    }

    /**
     * 按字符串切分字符串
     *
     * @param str       字符串
     * @param separator 分隔字符串
     * @return 切分后的数组
     */
    public static String[] split(String str, String separator) {
        return StrUtil.splitToArray(str, separator);
    }

    /**
     * 去除两端的空白字符
     *
     * @param str 字符串
     * @return 处理后的字符串
     */
    public static String trim(String str) {
        return StrUtil.trim(str);
    }

    /**
     * 去除开头的空白字符
     *
     * @param str 字符串
     * @return 处理后的字符串
     */
    public static String trimStart(String str) {
        return StrUtil.trimStart(str);
    }

    /**
     * 去除结尾的空白字符
     *
     * @param str 字符串
     * @return 处理后的字符串
     */
    public static String trimEnd(String str) {
        return StrUtil.trimEnd(str);
    }

    /**
     * 去除中间的空白字符，保留开头和结尾的空白字符
     *
     * @param str 字符串
     * @return 处理后的字符串
     */
    public static String cleanCenter(String str) {
        if (str == null) {
            return null;
        }
        int start = 0;
        int end = str.length();
        while (start < end && CharUtil.isBlankChar(str.charAt(start))) {
            start++;
        }
        while (end > start && CharUtil.isBlankChar(str.charAt(end - 1))) {
            end--;
        }
        return str.substring(0, start) + StrUtil.cleanBlank(str.substring(start, end)) + str.substring(end);
    }

    /**
     * 去除所有的空白字符
     *
     * @param str 字符串
     * @return 处理后的字符串
     */
    public static String cleanBlank(String str) {
        return StrUtil.cleanBlank(str);
    }

    /**
     * 去除所有的换行符
     *
     * @param str 字符串
     * @return 处理后的字符串
     */
    public static String removeAllLineBreaks(String str) {
        return StrUtil.removeAllLineBreaks(str);
    }

    /**
     * 是否以指定前缀开头
     *
     * @param str    字符串
     * @param prefix 前缀
     * @return 是否以前缀开头
     */
    public static boolean startWith(String str, String prefix) {
        return StrUtil.startWith(str, prefix);
    }

    /**
     * 是否以指定后缀结尾
     *
     * @param str    字符串
     * @param suffix 后缀
     * @return 是否以后缀结尾
     */
    public static boolean endWith(String str, String suffix) {
        return StrUtil.endWith(str, suffix);
    }

    /**
     * 字符串是否包含给定的任意一个字符
     *
     * @param str   字符串
     * @param chars 字符
     * @return 是否包含
     */
    public static boolean containsAny(String str, char... chars) {
        return StrUtil.containsAny(str, chars);
    }

    /**
     * 按 {@link String#format(String, Object...)} 格式化字符串
     *
     * @param template 模板（%s、%d）
     * @param args     参数
     * @return 格式化后的字符串
     */
    public static String format(String template, Object[] args) {
        return String.format(template, args);
    }

    /**
     * 重复字符
     *
     * @param c     字符
     * @param count 重复次数
     * @return 重复后的字符串
     */
    public static String repeat(char c, int count) {
        return StrUtil.repeat(c, count);
    }

    /**
     * 下划线命名转为驼峰命名
     *
     * @param name 下划线命名
     * @return 驼峰命名
     */
    public static String toCamelCase(String name) {
        return StrUtil.toCamelCase(name);
    }

    /**
     * 驼峰命名转为下划线命名；全大写的名称（如 GOODS_NAME）只转为小写
     *
     * @param name 驼峰命名
     * @return 下划线命名
     */
    public static String toUnderlineCase(String name) {
        return name != null && name.equals(name.toUpperCase()) ? name.toLowerCase() : StrUtil.toUnderlineCase(name);
    }
}

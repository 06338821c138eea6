/*
 * Converts between a comma-separated string and a String array through the single shared Converter
 * instance.
 */
package com.valrerio.core.sys;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;

public class StringArrayConverter extends ObjectTypeConverter {
    /**
     * 字符串数组转换器
     */
     public final static ITypeConverter Converter=new StringArrayConverter();

    /**
     * 初始化<see cref="StringArrayConverter"/>类的新实例
     */
    private StringArrayConverter() {

    }

    /**
     * 从逗号分隔的字符串转换成字符串数组
     *
     * @param s            目标值
     * @param readsettings 默认配置参数
     */
    @Override
    public Object convertFromString(String s, ReadSettings readsettings) {
        // Trims each piece and drops empty ones, so " a, ,b " gives ["a", "b"]; a null input makes
        // Guava's Splitter throw NullPointerException.
        Iterable<String> list = Splitter.on(',').omitEmptyStrings().trimResults().split(s);
        String[] data=(String[]) Iterables.toArray(list, String.class);
        return data;
    }

    /**
     * 将字符串数组以逗号连接成字符串
     *
     * @param obj           目标值
     * @param writesettings 写设置
     */
    @Override
    public String convertToString(Object obj, WriteSettings writesettings) {
       // Null entries are skipped, so {"a", null, "b"} becomes "a,b"; a round trip therefore loses
       // nulls and blank entries.
       Joiner joiner= Joiner.on(',').skipNulls();
       // Any value that is not a String array fails this cast with ClassCastException.
       String[] list= (String[]) obj;
       return joiner.join(list);
    }



    /**
     * 获取默认值
     */
    @Override
    public String getDefaultValue() {
        return null;
    }

}

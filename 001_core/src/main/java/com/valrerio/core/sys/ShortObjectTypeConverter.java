/*
 * Converts text to a boxed Short through the single shared Converter instance, mapping null or
 * empty text to null.
 */
package com.valrerio.core.sys;

import com.google.common.base.Strings;

/**
 * 短整型对象类型转换器
 */
public class ShortObjectTypeConverter extends ObjectTypeConverter {
    /**
     * 短整型对象类型转换器
     */
     public final static ITypeConverter Converter=new ShortObjectTypeConverter();

    /**
     * 初始化<see cref="ShortObjectTypeConverter"/>类的新实例
     */
    private ShortObjectTypeConverter() {

    }

    /**
     * 从字符串转换对象
     *
     * @param value    目标值
     * @param settings 默认配置参数
     */
    @Override
    public Object convertFromString(String value, ReadSettings settings) {
        if (Strings.isNullOrEmpty(value)) {
            return null;
        }
        // Non-numeric or out-of-range text, such as "40000", makes Short.parseShort throw
        // NumberFormatException, and surrounding spaces are not trimmed.
        return Short.parseShort(value);
    }

    /**
     * 重写该方法
     */
    @Override
    public String toString() {
        return  "短整型对象转换器";
    }
}

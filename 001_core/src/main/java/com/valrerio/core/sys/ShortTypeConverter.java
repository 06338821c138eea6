/*
 * Reads, writes and parses primitive short fields for the base class's reflective getValue and
 * setValue, through the single shared Converter instance.
 */
package com.valrerio.core.sys;

import com.valrerio.core.toolkit.AssertKit;

import java.lang.reflect.Field;
import java.text.MessageFormat;

/**
 * 短整型类型转换器
 */
public class ShortTypeConverter extends PrimitiveTypeConverter {
    /**
     * 短整型类型转换器
     */
    public final static ITypeConverter Converter=new ShortTypeConverter();

    /**
     * 初始化<see cref="ShortTypeConverter"/>类的新实例
     */
    private ShortTypeConverter() {

    }

    /**
     * 获取主要类型值
     *
     * @param receiver 接收者
     */
    @Override
    protected Object getPrimitiveValue(Object receiver, Field field) throws IllegalArgumentException, IllegalAccessException {
        AssertKit.notNull(receiver);
        AssertKit.notNull(field);
        // Field.getShort also widens from a byte field; any other field type raises an
        // IllegalArgumentException, which the base class wraps.
        return field.getShort(receiver);
    }

    /**
     * 设置值
     *
     * @param receiver 接收者
     * @param value    值
     * @param field    字段
     */
    @Override
    protected void setPrimitiveValue(Object receiver, Field field, Object value) throws IllegalArgumentException, IllegalAccessException {
        AssertKit.notNull(receiver);
        AssertKit.notNull(field);
        // Only a boxed Short passes: an Integer 5 fails this check even though it fits in a short,
        // and null fails too.
        AssertKit.isTrue(value instanceof Short,"value", MessageFormat.format("value类型必须是Int类型，现在类型为{0}",value == null ? "null" : value.getClass()));
        short intValue = (Short) value;
        field.setShort(receiver, intValue);
    }

    /**
     * 从字符串转换值
     *
     * @param value    目标值
     * @param settings 默认配置参数
     */
    @Override
    public Object convertFromString(String value, ReadSettings settings) {
        // Unlike the object converter, empty text fails the assertion here because a primitive
        // field cannot hold null; the parsed value must lie in -32768..32767.
        AssertKit.notEmpty(value);
        return Short.parseShort(value);
    }

    /**
     * 重写该方法
     */
    @Override
    public String toString() {
        return  "短整型类型转换器";
    }
}

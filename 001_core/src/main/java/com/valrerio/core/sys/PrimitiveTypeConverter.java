package com.valrerio.core.sys;

import com.valrerio.core.exception.CommonCoreException;
import com.valrerio.core.toolkit.AssertKit;

import java.lang.reflect.Field;
import java.text.MessageFormat;

/**
 * 基本类型转换器的基类
 */
public abstract class PrimitiveTypeConverter implements ITypeConverter {

    /**
     * 初始化<see cref="PrimitiveTypeConverter"/>类的新实例
     */
    protected PrimitiveTypeConverter() {

    }

    /**
     * 获取主要类型值
     *
     * @param receiver 接收者
     * @param field    字段
     */
    protected abstract Object getPrimitiveValue(Object receiver, Field field) throws IllegalArgumentException, IllegalAccessException;

    /**
     * 设置值
     *
     * @param receiver 接收者
     * @param field    字段
     * @param value    值
     */
    protected abstract void setPrimitiveValue(Object receiver, Field field, Object value) throws IllegalArgumentException, IllegalAccessException;

    /**
     * 从字符串转换值
     *
     * @param value    目标值
     * @param settings 默认配置参数
     */
    @Override
    public abstract Object convertFromString( String value, ReadSettings settings);

    /**
     * 转换的目标对象转换成字符串
     *
     * @param value         目标值
     * @param writeSettings 写设置
     */
    @Override
    public String convertToString( Object value, WriteSettings writeSettings) {
        // Shared by all primitive converters, which only need to supply parsing and field access.
        return ObjectUtil.toString(value);
    }

    /**
     * 获取默认字符串
     */
    @Override
    public String getDefaultValue() {
        // A primitive field cannot hold null, so the default text is a zero that every numeric
        // converter can parse.
        return "0";
    }

    /**
     * 获取值
     *
     * @param receiver 接收对象
     * @param field    字段
     */
    @Override
    public Object getValue( Object receiver, Field field) {
        AssertKit.notNull(receiver);
        AssertKit.notNull(field);
        // Reflection errors are rethrown as CommonCoreException carrying the receiver type and
        // field name, so callers deal with one exception type.
        try {
            return getPrimitiveValue(receiver, field);
        } catch (IllegalArgumentException e) {
            throw new CommonCoreException(e, MessageFormat.format("类型{0}的字段{1}的与调用方法不匹配", receiver.getClass(), field.getName()));
        } catch (IllegalAccessException e) {
            throw new CommonCoreException(e, MessageFormat.format("类型{0}的字段{1}的访问权限出错", receiver.getClass(), field.getName()));
        }
    }

    /**
     * 设置值
     *
     * @param receiver 接收者
     * @param field    字段
     * @param value    值
     */
    @Override
    public void setValue( Object receiver, Field field, Object value) {
        AssertKit.notNull(receiver);
        AssertKit.notNull(field);
        try {
            // An IllegalArgumentException usually means the value's type does not fit the field.
            // The message includes the rejected value.
            setPrimitiveValue(receiver, field, value);
        } catch (IllegalArgumentException e) {
            throw new CommonCoreException(e, MessageFormat.format("类型{0}的字段{1}的与设置的值{2}不匹配", receiver.getClass(), field.getName(), value));
        } catch (IllegalAccessException e) {
            throw new CommonCoreException(e, MessageFormat.format("类型{0}的字段{1}的访问权限出错", receiver.getClass(), field.getName()));
        }
    }
}

/*
 * Converts between text and primitive byte fields, reading and writing them by reflection.
 */
package com.valrerio.core.sys;

import com.valrerio.core.toolkit.AssertKit;

import java.lang.reflect.Field;
import java.text.MessageFormat;

/**
 * 表示 Byte 类型的类型转换器
 */
public class ByteTypeConverter extends PrimitiveTypeConverter {
    /**
     * Byte类型的转换器
     */
    public final static ITypeConverter Converter = new ByteTypeConverter();

    private ByteTypeConverter() {
    }

    /**
     * Both receiver and field must be non-null; the field must be a byte field on that receiver.
     */
    @Override
    protected Object getPrimitiveValue(Object receiver, Field field) throws IllegalArgumentException, IllegalAccessException {
        AssertKit.notNull(receiver);
        AssertKit.notNull(field);
        return field.getByte(receiver);
    }

    @Override
    protected void setPrimitiveValue(Object receiver, Field field, Object value) throws IllegalArgumentException, IllegalAccessException {
        AssertKit.notNull(receiver);
        AssertKit.notNull(field);
        // Only a Byte value is accepted; an Integer such as 5 fails the assertion, as does null.
        AssertKit.isTrue(value instanceof Byte, "value", MessageFormat.format("value类型必须是Byte类型，现在类型为{0}", value == null ? "null" : value.getClass()));
        byte intValue = (Byte) value;
        field.setByte(receiver, intValue);
    }

    @Override
    public Object convertFromString(String text, ReadSettings settings) {
        // Empty text fails the assertion; "127" gives 127, while "128" throws
        // NumberFormatException because it is out of byte range.
        AssertKit.notEmpty(text);
        return Byte.parseByte(text);
    }

    @Override
    public String toString() {
        return "字节类型转换器";
    }

}

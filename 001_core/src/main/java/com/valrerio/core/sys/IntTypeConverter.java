/*
 * Converts between strings and primitive int fields, using reflection's typed int accessors for
 * field access and Integer.parseInt for text. The constructor is private, so Converter is the only
 * instance.
 */
package com.valrerio.core.sys;

import com.valrerio.core.toolkit.AssertKit;

import java.lang.reflect.Field;
import java.text.MessageFormat;

/// <summary>Int类型转换器。</summary>
public final class IntTypeConverter extends PrimitiveTypeConverter {
    /// <summary>Converter。</summary>
    public final static ITypeConverter Converter = new IntTypeConverter();

    private IntTypeConverter() {

    }

    @Override
    protected final Object getPrimitiveValue(Object obj, Field field)
            throws IllegalArgumentException, IllegalAccessException {
        AssertKit.notNull(obj);
        AssertKit.notNull(field);

        return field.getInt(obj);
    }

    @Override
    protected final void setPrimitiveValue(Object obj, Field field, Object value)
            throws IllegalArgumentException, IllegalAccessException {
        AssertKit.notNull(obj);
        AssertKit.notNull(field);
        // Only a boxed Integer passes this check. A Long or Short is rejected even when its value
        // would fit, and a null value shows as "null" in the message.
        AssertKit.isTrue(value instanceof Integer,
                MessageFormat.format("value类型必须是Int类型，现在类型为{0}",
                        value == null ? "null" : value.getClass())
        );

        int record = (Integer) value;
        field.setInt(obj, record);
    }

    @Override
    public final Object convertFromString(String value, ReadSettings settings) {
        AssertKit.notEmpty(value);

        // Throws NumberFormatException for text such as "12.5" or "2147483648". The settings are
        // not used.
        return Integer.parseInt(value);
    }

    @Override
    public String toString() {
        return "整型类型转换器";
    }
}

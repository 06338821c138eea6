/*
 * Converts between strings and primitive long fields through reflection's typed long accessors.
 * Text is read as a number first; if that fails, it is read as a date and the date's millisecond
 * time becomes the value.
 */
package com.valrerio.core.sys;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.DateKit;

import java.lang.reflect.Field;
import java.text.MessageFormat;

/// <summary>Long类型转换器。</summary>
public final class LongTypeConverter extends PrimitiveTypeConverter {
    /// <summary>Converter。</summary>
    public final static ITypeConverter Converter = new LongTypeConverter();

    private LongTypeConverter() {
    }

    @Override
    protected Object getPrimitiveValue(Object obj, Field field)
            throws IllegalArgumentException, IllegalAccessException {
        AssertKit.notNull(obj);
        AssertKit.notNull(field);

        return field.getLong(obj);
    }

    @Override
    protected void setPrimitiveValue(Object obj, Field field, Object value)
            throws IllegalArgumentException, IllegalAccessException {
        AssertKit.notNull(obj);
        AssertKit.notNull(field);
        // Only a boxed Long is accepted; an Integer such as 5 is rejected rather than widened.
        AssertKit.isTrue(value instanceof Long, "value",
                MessageFormat.format("value类型必须是Long类型，现在类型为{0}",
                        value == null ? "null" : value.getClass())
        );

        long record = (Long) value;
        field.setLong(obj, record);
    }

    @Override
    public Object convertFromString(String value, ReadSettings settings) {
        AssertKit.notEmpty(value);

        try {
            return Long.parseLong(value);
        } catch (Exception ex) {
            // Fallback for text that is not a number: DateKit.parse is tried and its getTime()
            // result is returned.
            try {
                return DateKit.parse(value).getTime();
            } catch (Exception ex1) {
                // When both parses fail, the original number exception is rethrown, so the caller
                // sees the number error rather than the date error.
                throw ex;
            }
        }
    }

    @Override
    public String toString() {
        return "长整型类型转换器";
    }
}

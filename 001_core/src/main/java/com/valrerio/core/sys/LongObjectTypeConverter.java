/*
 * Converts text to a boxed Long for nullable long properties, mapping null or empty text to null
 * instead of failing.
 */
package com.valrerio.core.sys;

import com.google.common.base.Strings;

///<summary>长整型对象转换器。</summary>
public class LongObjectTypeConverter extends ObjectTypeConverter {
    /// <summary>Converter。</summary>
    public final static ITypeConverter Converter = new LongObjectTypeConverter();

    private LongObjectTypeConverter() {

    }

    @Override
    public Object convertFromString(String value, ReadSettings settings) {
        if (Strings.isNullOrEmpty(value)) {
            return null;
        }

        // Non-empty text that is not a whole number, such as "1e3", throws NumberFormatException.
        return Long.parseLong(value);
    }

    @Override
    public String toString() {
        return "长整型对象转换器";
    }
}

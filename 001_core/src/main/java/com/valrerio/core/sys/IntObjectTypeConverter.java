/*
 * Shared singleton that parses text into Integer objects, with null for null or empty text.
 */
package com.valrerio.core.sys;

import com.google.common.base.Strings;

public class IntObjectTypeConverter extends ObjectTypeConverter {
    public static final ITypeConverter Converter = new IntObjectTypeConverter();

    private IntObjectTypeConverter() {
    }

    @Override
    public Object convertFromString(String text, ReadSettings settings) {
        // Null or empty gives null, not zero; "12" gives 12, and non-numeric text throws
        // NumberFormatException.
        if (Strings.isNullOrEmpty(text)) {
            return null;
        }
        return Integer.parseInt(text);
    }

    @Override
    public String toString() {
        return "整数对象转换器";
    }
}

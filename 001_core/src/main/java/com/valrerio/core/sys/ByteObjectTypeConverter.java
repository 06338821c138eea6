/*
 * Parses text to a nullable Byte object.
 */
package com.valrerio.core.sys;

import com.google.common.base.Strings;

/**
 * 表示 Byte 对象类型的类型转换器
 */
public class ByteObjectTypeConverter extends ObjectTypeConverter {
    /**
     * Byte对象类型的转换器
     */
    public final static ITypeConverter Converter = new ByteObjectTypeConverter();

    private ByteObjectTypeConverter() {
    }

    @Override
    public Object convertFromString(String text, ReadSettings settings) {
        // Null or empty text gives null; other text must be a whole number from -128 to 127, or
        // parseByte throws.
        if (Strings.isNullOrEmpty(text)) {
            return null;
        }
        return Byte.parseByte(text);
    }

    @Override
    public String toString() {
        return "字节对象转换器";
    }

}

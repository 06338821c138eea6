/*
 * Passes text through unchanged when reading; writing is left to ObjectTypeConverter.
 */
package com.valrerio.core.sys;

/// <summary>
/// 字符串类型转换器
/// </summary>
public final class StringTypeConverter extends ObjectTypeConverter {

    @Override
    public final Object convertFromString(String text, ReadSettings settings) {
        return text;
    }

    @Override
    public String toString() {
        return "字符串类型转换器";
    }
}

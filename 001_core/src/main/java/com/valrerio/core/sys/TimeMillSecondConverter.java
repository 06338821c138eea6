/*
 * Converts between Date and text in the HH:mm:ss SSS pattern; one shared instance is kept in
 * Converter.
 */
package com.valrerio.core.sys;

import cn.hutool.core.date.DateException;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.DateKit;

import java.util.Date;

/// <summary>
/// 符号为 <code>HH:mm:ss SSS</code> 格式时间类型转换器
/// </summary>
/// <seealso cref="ObjectTypeConverter" />
public class TimeMillSecondConverter extends ObjectTypeConverter {

    public final static ITypeConverter Converter = new TimeMillSecondConverter();

    @Override
    public Object convertFromString(String text, ReadSettings settings) {
        // Empty text fails this assertion, while text that DateKit cannot parse leaves result null
        // instead of throwing.
        AssertKit.notEmpty(text);
        Date result = null;
        try {
            result = DateKit.parse(text, "HH:mm:ss SSS");
        } catch (DateException e) {
            // 解析失败时返回null
        }
        return result;
    }

    @Override
    public String convertToString(Object value, WriteSettings settings) {
        Object obj = value;
        // Values that are not Dates fall back to the base class conversion.
        if (obj instanceof Date) {
            return DateKit.format((Date) obj, "HH:mm:ss SSS");
        }
        return super.convertToString(value, settings);
    }
}

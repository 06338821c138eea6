/*
 * Reads and writes TimeSpan values as text: reading delegates to TimeSpan.parse and writing to the
 * value's toString, and neither method consults its settings argument.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.ObjectTypeConverter;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.core.sys.TimeSpan;
import com.valrerio.core.sys.WriteSettings;

/**
 * 表示时间跨度的对象类型转换器。
 */
public class TimeSpanTypeConveter extends ObjectTypeConverter{

    /**
     * 在被派生时，表示从字符串转换到特定object的方法。
     * @param text
     * @param setting
     */
    @Override
    public Object convertFromString(String text, ReadSettings setting){
        return TimeSpan.parse(text);
    }

    /**
     * 在被派生时，表示从特定object转换到字符串的方法。
     * @param value
     * @param setting
     */
    @Override
    public String convertToString(Object value, WriteSettings setting){
        // A null value throws NullPointerException here.
        return value.toString();
    }
}

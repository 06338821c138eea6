/*
 * Converts values to and from strings under read and write settings, and gets or sets a field on a
 * target.
 */
package com.valrerio.core.sys;

import java.lang.reflect.Field;

public interface ITypeConverter {
    public Object convertFromString(String text, ReadSettings settings);

    public String convertToString(Object value, WriteSettings settings);

    public String getDefaultValue();

    public Object getValue(Object target, Field field);

    public void setValue(Object target, Field field, Object value);
}

/*
 * Base converter for reference-type properties. Subclasses only parse text; writing text and
 * reading or writing fields go through ObjectUtil, and the default value is null.
 */
package com.valrerio.core.sys;

import com.valrerio.core.toolkit.AssertKit;

import java.lang.reflect.Field;

///<summary>对象类型转换器。</summary>
public abstract class ObjectTypeConverter implements ITypeConverter {
    ///<summary>初始化类的新实例。</summary>
    protected ObjectTypeConverter() {
    }

    @Override
    public abstract Object convertFromString(String value, ReadSettings settings);

    @Override
    public String convertToString(Object value, WriteSettings settings) {
        return ObjectUtil.toString(value);
    }

    @Override
    public String getDefaultValue() {
        return null;
    }

    @Override
    public Object getValue(Object obj, Field field) {
        AssertKit.notNull(obj);
        AssertKit.notNull(field);

        // Object and field must be non-null. No type check on the value is done here; ObjectUtil
        // does the reflective access.
        return ObjectUtil.getFieldValue(obj, field);
    }

    @Override
    public void setValue(Object obj, Field field, Object value) {
        AssertKit.notNull(obj);
        AssertKit.notNull(field);

        ObjectUtil.setFieldValue(obj, field, value);
    }
}

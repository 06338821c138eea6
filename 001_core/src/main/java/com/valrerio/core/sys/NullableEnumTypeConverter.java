/*
 * Enum converter in which null stands for a missing value: empty text reads as null, a null value
 * writes as null, and the default value is null. All other cases go to the parent enum converter.
 */
package com.valrerio.core.sys;

import com.google.common.base.Strings;

///<summary>支持空引用枚举类型转换器。</summary>
public class NullableEnumTypeConverter extends EnumTypeConverter {
    ///<summary>初始化类的新实例。</summary>
    ///<param name="enumType">枚举类型。</param>
    public NullableEnumTypeConverter(Class<?> enumType) {
        super(enumType);
    }

    @Override
    public Object convertFromString(String value, ReadSettings settings) {
        if (Strings.isNullOrEmpty(value)) {
            return null;
        }

        return super.convertFromString(value, settings);
    }

    @Override
    public String getDefaultValue() {
        return null;
    }

    @Override
    public String convertToString(Object value, WriteSettings settings) {
        if (value == null) {
            return null;
        }

        return super.convertToString(value, settings);
    }
}

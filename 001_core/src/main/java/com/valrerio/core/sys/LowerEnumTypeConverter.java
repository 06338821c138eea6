/*
 * Writes enum values in lower case by lowering the parent converter's text; reading is left to the
 * parent.
 */
package com.valrerio.core.sys;

/**
 * 小写枚举类型转换器
 */
public class LowerEnumTypeConverter extends EnumTypeConverter {
    public LowerEnumTypeConverter(Class<?> enumType) {
        super(enumType);
    }

    @Override
    public String convertToString(Object value, WriteSettings settings) {
        // toLowerCase() follows the default locale.
        return super.convertToString(value, settings).toLowerCase();
    }
}

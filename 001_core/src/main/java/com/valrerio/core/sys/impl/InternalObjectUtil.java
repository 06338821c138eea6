/*
 * Static helpers for type conversion and default values. String conversion looks up a type
 * converter and falls back to a default whenever no string, no converter or a failed conversion
 * leaves it without a result.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.cache.CacheManager;
import com.valrerio.core.sys.ITypeConverter;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.core.sys.TypeDescriptor;
import com.valrerio.core.toolkit.AssertKit;
import com.google.common.base.Defaults;

/// 名称：InternalObjectUtil
/// 命名空间：com.valrerio.core.sys.impl
/// 说明：内部对象类型数据

public final class InternalObjectUtil {

    private InternalObjectUtil() {
    }

    public static ConvertResult changeType(Class<?> destType, Object value) {
        return AllConverterMap.convert(destType, value);
    }

    /**
     * The default is chosen in order: the supplied default if non-null, then the first enum
     * constant for enum types, otherwise Guava's default for the class (0 or false for primitives,
     * null for reference types).
     */
    private static <T> T internalGetDefaultValue(T defaultValue, Class<T> clazz) {
        if (defaultValue != null) {
            return defaultValue;
        }

        if (clazz.isEnum()) {
            return (T) getFirstEnumValue(clazz);
        } else {
            return Defaults.defaultValue(clazz);
        }
    }

    public static Object getFirstEnumValue(Class<?> enumType) {
        AssertKit.notNull(enumType);
        // Enum data is cached under the type's toString form, for example "class pkg.Color", and
        // created on demand by EnumDataCacheCreator.
        EnumData enumData = CacheManager.getItem(enumType.toString(),
                EnumDataCacheCreator.Creator, enumType);
        return enumData.getFirstValue();
    }

    public static <T> T internalGetDefaultValue(
            String strValue,
            T defaultValue,
            Class<T> type,
            ReadSettings settings,
            boolean throwException) {
        // With throwException set, a missing converter fails the assertion; without it, a missing
        // converter returns the default.
        ITypeConverter converter = TypeDescriptor.getConverter(type);
        if (throwException)
            AssertKit.notNull(converter, String.format("无法获取类型%s的TypeConverter，请确认是否为其配置TypeConverter", type));
        else if (converter == null)
            return internalGetDefaultValue(defaultValue, type);
        // A null string returns the default. Any exception thrown during conversion also returns
        // the default, even when throwException is true, so only a missing converter can throw.
        try {
            return strValue == null ? internalGetDefaultValue(defaultValue, type)
                    : (T) converter.convertFromString(strValue, settings);
        } catch (Exception ex) {
            return internalGetDefaultValue(defaultValue, type);
        }
    }

}

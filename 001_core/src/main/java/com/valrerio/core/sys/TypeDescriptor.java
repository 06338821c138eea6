/*
 * Finds the type converter for a class or a field. It looks in a static registry of built-in
 * converters keyed by value type, then in a cache of converter instances keyed by converter class,
 * then at a TypeConverter annotation. The static block fills maps first and then builds
 * converterMaps from its values, so each built-in converter can also be found by its own class.
 * Enum types get a new EnumTypeConverter on each call and never enter either map.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.core.toolkit.AssertKit;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.Date;
import java.util.HashMap;

/// <summary>
/// 类型描述符，用于获取类型转换器
/// </summary>
public final class TypeDescriptor {

    /// <summary>
    /// 注册转换器字典
    /// </summary>
    private static HashMap<Class<?>, ITypeConverter> maps = new HashMap();
    /**
     * Keyed by converter class; it starts with the built-in instances and grows as createConverter
     * makes new ones.
     */
    private static HashMap<Class<?>, ITypeConverter> converterMaps;

    static {
        maps.put(Integer.class, IntObjectTypeConverter.Converter);
        maps.put(int.class, IntTypeConverter.Converter);
        maps.put(Double.class, DoubleObjectTypeConverter.Converter);
        maps.put(double.class, DoubleTypeConverter.Converter);
        maps.put(Float.class, FloatObjectTypeConverter.Converter);
        maps.put(float.class, FloatTypeConverter.Converter);
        maps.put(Boolean.class, BoolObjectTypeConverter.Converter);
        maps.put(boolean.class, BoolTypeConverter.Converter);
        maps.put(Long.class, LongObjectTypeConverter.Converter);
        maps.put(long.class, LongTypeConverter.Converter);
        maps.put(Short.class, ShortObjectTypeConverter.Converter);
        maps.put(short.class, ShortTypeConverter.Converter);
        maps.put(Byte.class, ByteObjectTypeConverter.Converter);
        maps.put(byte.class, ByteTypeConverter.Converter);
        // Unlike the other entries, this one is a fresh instance rather than a shared Converter
        // field; the loop below still registers it under its class.
        maps.put(String.class, new StringTypeConverter());
        maps.put(Date.class, DateTimeConverter.Converter);
        maps.put(java.sql.Date.class, DateTimeConverter.Converter);
        maps.put(Timestamp.class, DateTimeConverter.Converter);
        maps.put(BigDecimal.class, BigDecimalTypeConverter.Converter);
        maps.put(Character.class, CharObjectTypeConverter.Converter);
        maps.put(char.class, CharTypeConverter.Converter);
        maps.put(String[].class, StringArrayConverter.Converter);

        // Date, java.sql.Date and Timestamp share one instance, so this map holds that instance
        // only once, under its class.
        converterMaps = new HashMap();
        for (ITypeConverter item : maps.values()) {
            converterMaps.put(item.getClass(), item);
        }
    }

    private TypeDescriptor() {
    }

    /**
     * 获取类型转换器的实例，未缓存时创建并缓存
     *
     * @param converterType 类型转换器的类型
     * @return 类型转换器的实例
     */
    public static ITypeConverter createConverter(Class<? extends ITypeConverter> converterType) {
        AssertKit.notNull(converterType);
        // Built-in converters come back as registered. Any other converter class is created once
        // with ObjectUtil.newInstance2, and that instance is reused on later calls.
        ITypeConverter result = converterMaps.get(converterType);
        if (result == null) {
            result = ObjectUtil.newInstance2(converterType);
            converterMaps.put(converterType, result);
        }
        return result;
    }

    /**
     * 获取类型对应的类型转换器
     *
     * @param type 类型
     * @return 类型转换器
     */
    public static ITypeConverter getConverter(Class<?> type) {
        AssertKit.notNull(type);
        // The enum check runs first, so an enum carrying a TypeConverter annotation still gets an
        // EnumTypeConverter.
        if (type.isEnum()) {
            return new EnumTypeConverter(type);
        }
        ITypeConverter result = maps.get(type);
        if (result == null) {
            // A type that is not registered must carry the TypeConverter annotation; otherwise the
            // assertion fails with a message naming the type.
            TypeConverter annotation = type.getAnnotation(TypeConverter.class);
            AssertKit.notNull(annotation,
                    MessageFormat.format("类型{0}没有标记TypeConverter的Annotation，无法找到其Converter类", type));
            result = createConverter(annotation.value());
        }
        return result;
    }

    /**
     * 获取类型对应的类型转换器
     *
     * @param type          类型
     * @param converterType 类型转换器的类型
     * @return 类型转换器
     */
    public static ITypeConverter getConverter(Class<?> type, Class<? extends ITypeConverter> converterType) {
        AssertKit.notNull(type);
        // An explicit converter class wins over the type's own lookup; a null converterType falls
        // back to getConverter(type).
        if (converterType != null) {
            return createConverter(converterType);
        }
        return getConverter(type);
    }

    /**
     * 获取类型的值的默认值
     *
     * @param type 类型
     * @return 类型的值的默认值
     */
    public static String getDefaultTypeValue(Class<?> type) {
        AssertKit.notNull(type);
        if (type.isEnum()) {
            return new EnumTypeConverter(type).getDefaultValue();
        }

        // Only the built-in registry is consulted, not annotations, so an annotated type that is
        // not primitive yields null here.
        ITypeConverter result = maps.get(type);

        if (result != null) {
            return result.getDefaultValue();
        }


        // All eight value primitives are registered in the static block, so of the primitive types
        // only void reaches this throw.
        if (type.isPrimitive()) { /*基本类型一定要注册类型转换器*/
            throw new UnsupportedOperationException(
                    MessageFormat.format("类型{0}没有注册ITypeConverter，无法获取默认值", type));
        }

        return null;
    }

    /**
     * 获取已注册类型的转换器
     *
     * @param type 类型
     * @return ITypeConverter
     */
    public static ITypeConverter getInternalTypeConverter(Class<?> type) {
        AssertKit.notNull(type);

        /*已注册类型转换器*/
        return maps.get(type);
    }

    /**
     * 获取指定属性的定义的类型转换器
     *
     * @param property     属性
     * @param propertyType 属性的类型
     * @return 类型转换器
     */
    public static ITypeConverter getConverter(Field property, Class<?> propertyType) {
        AssertKit.notNull(property);
        AssertKit.notNull(propertyType);

        // A field-level annotation overrides the type's converter, and a new instance is created
        // on every call without using the cache. With useObjectType set, the property type is
        // passed to the new instance.
        TypeConverter converter = property.getAnnotation(TypeConverter.class);
        if (converter != null) {
            if (converter.useObjectType()) {
                return ObjectUtil.newInstance(converter.value(), propertyType);
            }
            return ObjectUtil.newInstance2(converter.value());
        }
        return getConverter(propertyType);
    }
}

/*
 * Turns annotations on classes and fields into attribute objects. An annotation type qualifies
 * when it is itself marked with AnnotationAttribute, whose value names an IAnnotationAttribute
 * class. That class is instantiated through ObjectUtil.newInstance2 and copies its settings from
 * the annotation via setProperties. Single-result lookups return the first qualifying annotation
 * in the order reflection reports them, and list lookups return every one. Both return null rather
 * than an empty result when nothing qualifies, and the public entry points assert their arguments
 * non-null first.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.core.toolkit.AssertKit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 针对标注进行相应的快捷操作的工具类。
 */
public final class AnnotationUtil {

    private AnnotationUtil() {
    }

    /**
     * Creates the attribute class named by the meta-annotation and loads it from anno. The
     * unchecked cast to T depends on the caller asking for a compatible type.
     */
    private static <T> T createAttribute(Annotation anno, Class<? extends IAnnotationAttribute<?>> type) {
        IAnnotationAttribute<?> result = ObjectUtil.newInstance2(type);
        result.setProperties(anno);
        return (T) result;
    }

    /**
     * Returns the attribute for the first annotation whose attribute class passes
     * ObjectUtil.isSubclassOf(attributeType, ...), or null if none passes.
     */
    private static <T> T createAttribute(Annotation[] annotations, Class<?> attributeType) {
        for (Annotation anno : annotations) {
            AnnotationAttribute attr = getAnnotationAttribute(anno);
            if (attr != null
                    && ObjectUtil.isSubclassOf(attributeType, attr.value())) {
                return createAttribute(anno, attr.value());
            }
        }
        return null;
    }

    private static <T> List<T> createAttributes(Annotation[] annotations, Class<?> attributeType) {
        // An empty annotation array and an array with no matching entries both give null, not an
        // empty list, so callers must check for null.
        if (annotations.length == 0) {
            return null;
        }

        List<T> result = new ArrayList<T>();
        for (Annotation anno : annotations) {
            AnnotationAttribute attr = getAnnotationAttribute(anno);
            if (attr != null
                    && ObjectUtil.isSubclassOf(attributeType, attr.value())) {
                T attrValue = createAttribute(anno, attr.value());
                result.add(attrValue);
            }
        }

        if (result.size() == 0) {
            return null;
        }

        return result;
    }

    /**
     * 返回标注的标注attribute
     *
     * @param annotation 基标注实例
     * @return 标注attribute
     */
    public static AnnotationAttribute getAnnotationAttribute(Annotation annotation) {
        AssertKit.notNull(annotation);
        Class<?> type = annotation.annotationType();

        // Reads the AnnotationAttribute meta-annotation from the annotation's own type. It is null
        // when that annotation type is not marked with it.
        return getAnnotation(type, AnnotationAttribute.class);
    }

    /**
     * 返回类型的指定标注
     *
     * @param type           基于的类型
     * @param annotationType 要获取的标注
     * @return 标注
     */
    public static <T extends Annotation> T getAnnotation(Class<?> type, Class<T> annotationType) {
        AssertKit.notNull(type);
        AssertKit.notNull(annotationType);

        return type.getAnnotation(annotationType);
    }

    /**
     * 获取类型的PlugIn标注特性
     *
     * @param type 基类型
     * @return PlugIn标注特性
     */
    public static BasePlugInAttribute getPlugInAttribute(Class<?> type) {
        AssertKit.notNull(type);

        // Works like getAttribute with the base type fixed to BasePlugInAttribute, and the first
        // matching annotation wins.
        Annotation[] annotations = type.getAnnotations();
        for (Annotation annotation : annotations) {
            AnnotationAttribute attr = AnnotationUtil.getAnnotationAttribute(annotation);
            if (attr != null) {
                Class<? extends IAnnotationAttribute<?>> attrClass = attr.value();
                if (ObjectUtil.isSubclassOf(BasePlugInAttribute.class, attrClass)) {
                    return createAttribute(annotation, attrClass);
                }
            }
        }

        return null;
    }

    /**
     * 获取类型的标注特性
     *
     * @param type          基类型
     * @param attributeType 特性类型
     * @return 特性实例
     */
    public static <T> T getAttribute(Class<?> type, Class<?> attributeType) {
        AssertKit.notNull(type);
        AssertKit.notNull(attributeType);

        Annotation[] annotations = type.getAnnotations();
        return createAttribute(annotations, attributeType);
    }

    /**
     * 获取类型的标注特性
     *
     * @param type          基类型
     * @param attributeType 特性类型
     * @return 特性实例
     */
    public static <T> List<T> getAttributes(Class<?> type, Class<?> attributeType) {
        AssertKit.notNull(type);
        AssertKit.notNull(attributeType);

        // Class.getAnnotations also reports annotations inherited from superclasses through
        // @Inherited.
        Annotation[] annotations = type.getAnnotations();
        return createAttributes(annotations, attributeType);
    }

    /**
     * 获取字段的标注特性
     *
     * @param field         基字段
     * @param attributeType 特性类型
     * @return 特性实例
     */
    public static <T> T getAttribute(Field field, Class<?> attributeType) {
        AssertKit.notNull(field);
        AssertKit.notNull(attributeType);

        Annotation[] annotations = field.getAnnotations();
        return createAttribute(annotations, attributeType);
    }

    /**
     * 获取字段的标注特性
     *
     * @param field         基字段
     * @param attributeType 特性类型
     * @return 特性实例
     */
    public static <T> List<T> getAttributes(Field field, Class<?> attributeType) {
        AssertKit.notNull(field);
        AssertKit.notNull(attributeType);

        // For a field, getAnnotations reports only the annotations declared on that field.
        Annotation[] annotations = field.getAnnotations();
        return createAttributes(annotations, attributeType);
    }
}

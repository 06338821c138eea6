package com.valrerio.core.sys.annotation;

import com.valrerio.core.sys.IAnnotationAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MicroServices平台注册类元素注解属性描述状况的注解类。
 * 声明该注解类用于MicroServices平台注册类的元素注解属性的描述。
 */
@Target(ElementType.ANNOTATION_TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface AnnotationAttribute {
    /**
     * 注解类所对应的注解属性类型。
     *
     * @return MicroServices平台注解属性类型
     */
    Class<? extends IAnnotationAttribute<?>> value();
}

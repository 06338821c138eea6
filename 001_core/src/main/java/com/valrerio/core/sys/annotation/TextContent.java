package com.valrerio.core.sys.annotation;

import com.valrerio.core.sys.AccessMode;
import com.valrerio.core.sys.BaseObjectAttribute;
import com.valrerio.core.sys.TextContentAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MicroServices平台注册类文本节点注解属性的注解类。
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(value = TextContentAttribute.class)
public @interface TextContent {
    /**
     * 获取Xml对象中元素的访问方式。
     *
     * @return Xml对象中元素的访问方式
     */
    AccessMode access() default AccessMode.Field;

    /**
     * 获取属性值的默认值。
     *
     * @return 属性值的默认值
     */
    String defaultValue() default "";

    /**
     * 获取Xml对象中元素的类型。
     *
     * @return Xml对象中元素的类型
     */
    Class<?> objectType() default BaseObjectAttribute.class;

    /**
     * 获取一个值，该值指示该元素是否作为顶级属性。
     *
     * @return 是否作为顶级属性。
     */
    boolean useOriginType() default false;

    /**
     * 获取Xml对象中元素是否是必须要有的。
     *
     * @return true=必须有;false=可选
     */
    boolean required() default false;
}

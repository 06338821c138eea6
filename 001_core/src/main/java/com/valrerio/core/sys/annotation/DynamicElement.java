package com.valrerio.core.sys.annotation;

import com.valrerio.core.sys.AccessMode;
import com.valrerio.core.sys.BaseObjectAttribute;
import com.valrerio.core.sys.DynamicElementAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MicroServices平台注册类动态字典属性注解的类。
 * 动态字典属性对象，表示由于注册类中的字段或属性中的键名、值类型、集合元素数目动态变化的字典类型属性。
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(value = DynamicElementAttribute.class)
public @interface DynamicElement {
    /**
     * 获取Xml对象中元素的访问方式。
     *
     * @return Xml对象中元素的访问方式
     */
    AccessMode access() default AccessMode.Field;

    /**
     * 获取Xml对象中集合元素对象的集合类型。
     *
     * @return Xml对象中集合元素对象的集合类型
     */
    Class<?> collectionType() default BaseObjectAttribute.class;

    /**
     * 获取Xml对象中元素的构造工厂名称。
     *
     * @return Xml对象中元素的构造工厂名称
     */
    String factoryName();

    /**
     * 获取Xml对象中元素是否可以有多个实例。
     *
     * @return true=多个;false=单个
     */
    boolean isMultiple() default false;

    /**
     * 获取元素在类型字段数组中的位置，越小越先写入/读取。
     *
     * @return 元素在类型字段数组中的位置
     */
    int order() default 10;

    /**
     * 获取Xml对象中元素是否是必须要有的。
     *
     * @return true=必须有;false=可选
     */
    boolean required() default false;
}

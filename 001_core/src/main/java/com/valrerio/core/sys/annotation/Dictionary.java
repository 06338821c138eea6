/*
 * Declares a field annotation whose elements describe how a dictionary field maps to an XML
 * element, each with a default for when it is left unset. The AnnotationAttribute meta-annotation
 * names DictionaryAttribute as the attribute class that stands for it.
 */
package com.valrerio.core.sys.annotation;

import com.valrerio.core.sys.AccessMode;
import com.valrerio.core.sys.DictionaryAttribute;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NamingRule;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets the annotation be read by reflection, and only fields can carry it.
 * Unless set, objectType is String and order is 10, so fields left at the default order share the
 * same position.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(value = DictionaryAttribute.class)
public @interface Dictionary {
    /**
     * 获取Xml对象中元素的访问方式。
     *
     * @return Xml对象中元素的访问方式
     */
    AccessMode access() default AccessMode.Field;

    /**
     * 获取Xml对象中元素的名称。
     *
     * @return Xml对象中元素的名称
     */
    String localName() default "";

    /**
     * 获取Xml对象中为建元素新增命名控件的命名模式。
     *
     * @return Xml对象中为建元素新增命名控件的命名模式
     */
    NamespaceType namespaceType() default NamespaceType.None;

    /**
     * 获取Xml对象中元素的命名空间的Uri。
     *
     * @return Xml对象中元素的命名空间的Uri
     */
    String namespaceUri() default "";

    /**
     * 获取Xml对象中元素的命名规则，用于表示字段或属性写入序列化文档时的元素名称。
     *
     * @return Xml对象中元素的命名规则
     */
    NamingRule namingRule() default NamingRule.Pascal;

    /**
     * 获取Xml对象中元素的类型。
     *
     * @return Xml对象中元素的类型
     */
    Class<?> objectType() default String.class;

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

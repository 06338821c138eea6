package com.valrerio.core.sys.annotation;

import com.valrerio.core.sys.AccessMode;
import com.valrerio.core.sys.BaseObjectAttribute;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.SimpleAttributeAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MicroServices平台注册类简单属性注解的注解类。
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(value = SimpleAttributeAttribute.class)
public @interface SimpleAttribute {
    /**
     * 获取Xml对象中元素的访问方式。
     *
     * @return Xml对象中元素的访问方式
     */
    AccessMode access() default AccessMode.Field;

    /**
     * 获取属性的默认值。
     *
     * @return 属性的默认值
     */
    String defaultValue() default "";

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
    Class<?> objectType() default BaseObjectAttribute.class;

    /**
     * 获取一个值，该值指示该属性是否作为顶级属性。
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

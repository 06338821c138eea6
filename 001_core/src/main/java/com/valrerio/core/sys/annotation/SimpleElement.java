package com.valrerio.core.sys.annotation;

import com.valrerio.core.sys.AccessMode;
import com.valrerio.core.sys.BaseObjectAttribute;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.SimpleElementAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MicroServices平台注册类简单元素注解的注解类。
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(value = SimpleElementAttribute.class)
public @interface SimpleElement {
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
     * 获取属性值的默认值。
     *
     * @return 属性值的默认值
     */
    String defaultValue() default "";

    /**
     * 获取Xml对象中元素是否可以有多个实例。
     *
     * @return true=多个;false=单个
     */
    boolean isMultiple() default false;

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
     * 获取元素在类型字段数组中的位置，越小越先写入/读取。
     *
     * @return 元素在类型字段数组中的位置
     */
    int order() default 10;

    /**
     * 获取是否使用CDATA格式对文本内容进行包围处理。
     *
     * @return true=使用;false=不使用
     */
    boolean useCData() default false;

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

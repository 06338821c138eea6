package com.valrerio.core.sys.annotation;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NamingRule;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MicroServices平台通用名字空间模型的注解类型。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface NameModel {
    /**
     * 获取或设置模型的标识符。
     *
     * @return 模型的标识符
     */
    String value();

    /**
     * 设置Xml对象中元素的名称。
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
     * 设置Xml对象中元素的命名规则，用于表示字段或属性写入序列化文档时的元素名称。
     *
     * @return Xml对象中元素的命名规则
     */
    NamingRule namingRule() default NamingRule.Pascal;
}

package com.valrerio.core.sys.annotation;

import com.valrerio.core.sys.XmlPlugInAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MicroServices平台Xml配置注册类型注册文件处理注解类。
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(value = XmlPlugInAttribute.class)
public @interface XmlPlugIn {
    /**
     * 获取或设置Xml配置注册类的类型。
     *
     * @return Xml配置注册类的类型
     */
    Class<?> xmlConfigType();

    /**
     * 获取或设置注册类的Xml配置所在路径。
     *
     * @return 注册类的Xml配置所在路径
     */
    String xmlPath();

    /**
     * 获取或设置注册类的Xml配置搜索模式。
     *
     * @return 注册类的Xml配置搜索模式
     */
    String searchPattern() default "*.*";
}

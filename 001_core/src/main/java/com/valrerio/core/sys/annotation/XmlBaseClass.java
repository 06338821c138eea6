package com.valrerio.core.sys.annotation;

import com.valrerio.core.sys.XmlBaseClassAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MicroServices平台注册类基类注解类型。描述类本身的基类继承关系。
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(value = XmlBaseClassAttribute.class)
public @interface XmlBaseClass {
    /**
     * 获取派生类的基类名称。
     *
     * @return 当前类的基类名称。
     */
    String baseClass();

    /**
     * 获取基类的注册类型。
     *
     * @return 基类注册类型。
     */
    Class<?> regType();

    /**
     * 获取是否缺省基类。
     *
     * @return true=是缺省基类;false=非缺省基类。
     */
    boolean isDefault() default false;
}

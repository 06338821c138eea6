package com.valrerio.core.sys.annotation;

import com.valrerio.core.sys.IXmlPlugInItem;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MicroServices平台Xml配置注册类型配置项注解属性类。
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface XmlPlugInItem {
    /**
     * 获取配置项的类型。
     *
     * @return 配置项的类型
     */
    Class<?> itemType() default IXmlPlugInItem.class;
}

package com.valrerio.core.sys.annotation;

import com.valrerio.core.sys.impl.RegClassAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MicroServices平台注册类注册注解类型。描述类本身注册属性。
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(value = RegClassAttribute.class)
public @interface RegClass {
    /**
     * 获取或设置注册名称。
     *
     * @return 注册名称
     */
    String regName() default "";

    /**
     * 获取或设置注册类功能的描述。
     *
     * @return 注册类功能的描述
     */
    String description() default "";

    /**
     * 获取或设置注册类功能的创作者。
     *
     * @return 注册类功能的创作者
     */
    String author() default "";

    /**
     * 获取或设置注册类功能的创建日期。
     *
     * @return 注册类功能的创建日期
     */
    String createDate() default "";
}

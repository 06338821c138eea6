package com.valrerio.core.sys.annotation;

import com.valrerio.core.sys.impl.ObjectSerializerAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MicroServices平台对象序列化类注册注解类型。这些注册类，用于将注册类与对应序列化/反序列化类进行绑定处理。
 * 对象序列化类描述序列化/反序列化类的注册的相关属性值。
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(value = ObjectSerializerAttribute.class)
public @interface ObjectSerializer {
    /**
     * 获取或设置对象序列化注册名称。
     *
     * @return 对象序列化注册名称
     */
    String regName() default "";

    /**
     * 获取或设置对象序列化信息功能的描述。
     *
     * @return 对象序列化信息功能的描述
     */
    String description() default "";

    /**
     * 获取或设置对象序列化信息功能的创作者。
     *
     * @return 对象序列化信息功能的创作者
     */
    String author() default "";

    /**
     * 获取或设置对象序列化信息功能的创建日期。
     *
     * @return 对象序列化信息功能的创建日期
     */
    String createDate() default "";
}

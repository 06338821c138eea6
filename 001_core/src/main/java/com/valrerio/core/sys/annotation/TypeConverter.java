package com.valrerio.core.sys.annotation;

import com.valrerio.core.sys.ITypeConverter;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * MicroServices平台类型的值转换处理器的注解类。
 */
@Target({ElementType.TYPE, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface TypeConverter {
    /**
     * 获取值转换处理器的类型。
     *
     * @return 值转换处理器的类型
     */
    Class<? extends ITypeConverter> value();

    /**
     * 获取一个值，该值指示是否使用原始类型作为值转换处理器类型处理对象。
     *
     * @return 是否使用原始类型作为值转换处理器类型处理对象
     */
    boolean useObjectType() default false;
}

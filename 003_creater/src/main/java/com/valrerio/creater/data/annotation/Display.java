/*
 * Runtime-retained, type-level annotation handled through DisplayAttribute. Unlike the config
 * annotations, it holds only registration metadata: name, description, author and creation date.
 */
package com.valrerio.creater.data.annotation;

import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.data.impl.DisplayAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标定一个显示对象需要解析的设置
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target(ElementType.TYPE)
@AnnotationAttribute(value = DisplayAttribute.class)
public @interface Display {
    /**
     * Every element has a default, so the annotation can be applied with no values.
     */
    String regName() default "";

    String description() default "";

    String author() default "";

    String createDate() default "";

}

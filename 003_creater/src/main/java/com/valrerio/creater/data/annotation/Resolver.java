/*
 * Runtime-retained, type-level annotation handled through ResolverAttribute. It carries only a
 * registration name, description, author and creation date, all with defaults, so it can be
 * applied with no values.
 */
package com.valrerio.creater.data.annotation;

import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.data.impl.ResolverAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标定内容解析器
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target(ElementType.TYPE)
@AnnotationAttribute(value = ResolverAttribute.class)
public @interface Resolver {
    String regName() default "";

    String description() default "";

    String author() default "";

    String createDate() default "";
}

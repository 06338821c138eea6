/*
 * Field-level counterpart of JuelMethod, kept at runtime with the same four metadata strings and
 * no AnnotationAttribute handler.
 */
package com.valrerio.creater.data.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target(ElementType.FIELD)
public @interface JuelProperty {
    String regName() default "";

    String description() default "";

    String author() default "";

    String createDate() default "";
}

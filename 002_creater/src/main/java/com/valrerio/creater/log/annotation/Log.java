/*
 * Runtime-visible annotation for plug-in classes that carries a registration name, description,
 * author and creation date, each empty by default; LogAttribute, named in its AnnotationAttribute,
 * reads these values.
 */
package com.valrerio.creater.log.annotation;

import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.log.impl.LogAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(value = LogAttribute.class)
public @interface Log {
    String regName() default "";

    String description() default "";

    String author() default "";

    String createDate() default "";
}

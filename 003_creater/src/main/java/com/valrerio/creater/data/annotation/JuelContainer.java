/*
 * Runtime-retained, type-level annotation handled by JuelFunctionAttribute through
 * AnnotationAttribute. Besides the usual registration metadata it has a prefix element.
 */
package com.valrerio.creater.data.annotation;

import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.data.impl.JuelFunctionAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target(ElementType.TYPE)
@AnnotationAttribute(value = JuelFunctionAttribute.class)
public @interface JuelContainer {
    String regName() default "";

    /**
     * A string element the other registration annotations lack. It defaults independently of
     * regName.
     */
    String prefix() default "";

    String description() default "";

    String author() default "";

    String createDate() default "";
}

/*
 * Runtime-retained, type-level annotation processed through UpdatedActionAttribute. It holds only
 * a registration name, description, author and creation date, and each has a default value.
 */
package com.valrerio.creater.data.annotation;

import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.data.impl.UpdatedActionAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标定更新Action
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target(ElementType.TYPE)
@AnnotationAttribute(value = UpdatedActionAttribute.class)
public @interface UpdatedAction {
    String regName() default "";

    String description() default "";

    String author() default "";

    String createDate() default "";
}

/*
 * Runtime, class-level annotation for database-specific SQL providers, tied through
 * AnnotationAttribute to SqlProviderAttribute, which handles it. All four string elements default
 * to empty; per the type's documentation, an empty regName falls back to the class name without
 * the "SqlProvider" suffix.
 */
package com.valrerio.creater.data.annotation;

import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.data.impl.SqlProviderAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标定特定数据库的SQL语句提供者<br/>
 * 注册名默认为类名去掉后缀"SqlProvider"
 */
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target(ElementType.TYPE)
@AnnotationAttribute(value = SqlProviderAttribute.class)
public @interface SqlProvider {
    String regName() default "";

    String description() default "";

    String author() default "";

    String createDate() default "";
}

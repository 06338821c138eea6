/*
 * Runtime, class-level annotation for database connection providers, tied through
 * AnnotationAttribute to DbProviderAttribute, which handles it. regName, description, author and
 * createDate all default to empty strings; per the type's documentation, an empty regName falls
 * back to the class name without the "DbProvider" suffix.
 */
package com.valrerio.creater.data.annotation;

import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.data.impl.DbProviderAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标定数据库连接提供者<br/>
 * 注册名默认为类名去掉后缀"DbProvider"
 */
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target(ElementType.TYPE)
@AnnotationAttribute(value = DbProviderAttribute.class)
public @interface DbProvider {
    String regName() default "";

    String description() default "";

    String author() default "";

    String createDate() default "";
}

/*
 * Runtime class annotation that links search implementations to SearchAttribute. All four string
 * members default to empty, and ClassicSearch and ClassicPYSearch use it to supply a description
 * and an author.
 */
package com.valrerio.creater.decoder.annotation;

import com.valrerio.core.sys.annotation.AnnotationAttribute;
import com.valrerio.creater.decoder.impl.SearchAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(SearchAttribute.class)
public @interface Search {
    /**
     * 注册名称
     */
    String regName() default "";

    /**
     * 描述
     */
    String description() default "";

    /**
     * 作者
     */
    String author() default "";

    /**
     * 创建时间
     */
    String createDate() default "";
}

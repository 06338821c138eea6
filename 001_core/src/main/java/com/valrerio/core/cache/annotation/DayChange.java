package com.valrerio.core.cache.annotation;

import com.valrerio.core.cache.impl.DayChangeDependencyAttribute;
import com.valrerio.core.sys.annotation.AnnotationAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 在自然日期变化时，缓存失效
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(DayChangeDependencyAttribute.class)
public @interface DayChange {
    /**
     * 自然日期变化的时间
     *
     * @return 几天的时间
     */
    int days() default 1;
}

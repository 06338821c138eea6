package com.valrerio.core.cache.annotation;

import com.valrerio.core.cache.impl.TimeSpanDependencyAttribute;
import com.valrerio.core.sys.annotation.AnnotationAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @see CacheDependencyConfig
 * <b>Feature</b>
 * <p>表示时间在未来的某个时刻，该缓存将被置成过期</p>
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(TimeSpanDependencyAttribute.class)
public @interface TimeSpan {
    /**
     * 设置时间段是多久以后被置成失效
     *
     * @return 是自己定义还使用系统配置
     */
    boolean systemConfiged() default true;

    /**
     * 定义时间段的时间段 格式为 "HH:mm:ss"
     *
     * @return 格式为 "HH:mm:ss"
     */
    String span() default "00:00:00";
}

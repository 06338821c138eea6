package com.valrerio.core.cache.annotation;

import com.valrerio.core.cache.impl.ActiveTimeDependencyAttribute;
import com.valrerio.core.sys.annotation.AnnotationAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @see CacheDependencyConfig
 * 表示活跃一段时间后，缓存仍不被使用则过期，可在设置活跃时间。也可以使用默认配置的缓存时间
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(ActiveTimeDependencyAttribute.class)
public @interface ActiveTime {
    /**
     * 活跃时间是多久以后被置成失效
     *
     * @return 是自己定义还使用系统配置
     */
    boolean systemConfiged() default true;

    /**
     * 定义活跃时间的时间段 格式为 "HH:mm:ss"
     *
     * @return 格式为 "HH:mm:ss"
     */
    String span() default "00:00:00";
}

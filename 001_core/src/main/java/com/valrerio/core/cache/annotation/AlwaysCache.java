package com.valrerio.core.cache.annotation;

import com.valrerio.core.sys.annotation.AnnotationAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @see CacheDependencyConfig
 * <b>Feature</b>
 * <p>表示该配置对象的缓存一直不会过期</p>
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(com.valrerio.core.cache.impl.AlwaysCacheDependencyAttribute.class)
public @interface AlwaysCache {
}

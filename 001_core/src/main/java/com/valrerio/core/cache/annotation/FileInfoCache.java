package com.valrerio.core.cache.annotation;

import com.valrerio.core.cache.impl.FileInfoCacheAttribute;
import com.valrerio.core.sys.annotation.AnnotationAttribute;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Feature: 以文件信息作为注解解析时有效
 * <p>以文件的信息作为缓存的依赖，有时文件会大量改变，这是不行的</p>
 */

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@AnnotationAttribute(FileInfoCacheAttribute.class)
public @interface FileInfoCache {
    /**
     * 文件的绝对路径
     *
     * @return 文件的绝对路径
     */
    String name();
}

package com.valrerio.core.cache;

import com.valrerio.core.sys.IAnnotationAttribute;

import java.lang.annotation.Annotation;

/**
 * 缓存依赖注解的属性，由缓存注解创建，再创建缓存依赖对象
 *
 * @param <A> 缓存注解的类型
 */
public abstract class BaseDependencyAttribute<A extends Annotation> implements IAnnotationAttribute<A> {
    /**
     * 用注解设置属性
     *
     * @param annotation 注解对象
     */
    @Override
    @SuppressWarnings("unchecked")
    public final void setProperties(Annotation annotation) {
        this.setAnnotationProperties((A) annotation);
    }

    /**
     * 设置注解的属性
     *
     * @param annotation 注解对象
     */
    protected abstract void setAnnotationProperties(A annotation);

    /**
     * 创建缓存依赖对象
     *
     * @return 缓存依赖对象
     */
    public abstract ICacheDependency createCacheDependency();
}

/*
 * Maps the memberless NoCache annotation to the shared always-changed dependency, which makes
 * SimpleCache skip storing the value.
 */
package com.valrerio.core.cache.impl;

import com.valrerio.core.cache.BaseDependencyAttribute;
import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.annotation.NoCache;

/**
 * 作为缓存创建过程中，标志为不会缓存，到过期时，会自动删除该数据Key
 */
public final class NoCacheDependencyAttribute extends BaseDependencyAttribute<NoCache> {
    /**
     * 设置注解的属性
     *
     * @param annotation 注解对象
     */
    @Override
    protected void setAnnotationProperties(NoCache annotation) {

    }

    /**
     * 创建缓存的依赖对象
     *
     * @return A ICacheDependency implement
     */
    @Override
    public ICacheDependency createCacheDependency() {
        // Returning this exact instance matters, because SimpleCache checks for it by reference.
        return NoCacheDependency.Dependency;
    }
}

/*
 * Maps the memberless AlwaysCache annotation to the never-changing dependency. The annotation has
 * nothing to read, so setAnnotationProperties is empty and creation needs no per-class state.
 */
package com.valrerio.core.cache.annotation;

import com.valrerio.core.cache.BaseDependencyAttribute;
import com.valrerio.core.cache.ICacheDependency;

/**
 * <b>Description</b>
 * <p>此注解表示缓存将永久存在，一般用于全局变化不是修改频量为非常不高的对象上</p>
 */
final class AlwaysCacheDependencyAttribute extends BaseDependencyAttribute<AlwaysCache> {
    public AlwaysCacheDependencyAttribute() {
    }

    /**
     * 依赖属性为空
     *
     * @param annotation 对象上的注册
     */
    @Override
    protected void setAnnotationProperties(AlwaysCache annotation) {
    }

    /**
     * 创建缓存的依赖对象，注解提供的依赖信息很单一，所以可以不用ConfigCreator动态的提供
     *
     * @return A ICacheDependency implement
     */
    @Override
    public ICacheDependency createCacheDependency() {
        // Hands back the shared singleton instead of allocating a new dependency.
        return AlwaysCacheDependency.Dependency;
    }
}

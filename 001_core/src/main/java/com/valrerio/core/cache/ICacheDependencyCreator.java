package com.valrerio.core.cache;

/**
 * 缓存依赖的创建者，缓存对象没有附着缓存注解时，由对象自己提供缓存依赖
 */
public interface ICacheDependencyCreator {
    /**
     * 创建缓存依赖对象
     *
     * @return 缓存依赖对象
     */
    ICacheDependency createCacheDependency();
}

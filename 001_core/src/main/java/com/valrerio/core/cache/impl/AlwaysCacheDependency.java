/*
 * A dependency whose hasChanged always returns false, so cache entries using it never expire on
 * their own. The private constructor leaves Dependency as the only instance.
 */
package com.valrerio.core.cache.impl;

import com.valrerio.core.cache.ICacheDependency;

/**
 * 对一直存在的缓存作为依赖
 */
public final class AlwaysCacheDependency implements ICacheDependency {
    private AlwaysCacheDependency() {
    }

    /**
     * 获取充满全局的随机性是否发生变化
     *
     * @return true 为发生变化，false 为没有变化
     */
    @Override
    public boolean hasChanged() {
        return false;
    }

    public static final ICacheDependency Dependency = new AlwaysCacheDependency();

    @Override
    public String toString() {
        return "永远存在的缓存依赖";
    }
}

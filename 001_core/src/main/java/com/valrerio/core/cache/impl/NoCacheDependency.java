/*
 * A dependency whose hasChanged always returns true. SimpleCache compares against its single
 * Dependency instance by identity and never stores entries tied to it.
 */
package com.valrerio.core.cache.impl;

import com.valrerio.core.cache.ICacheDependency;

public final class NoCacheDependency implements ICacheDependency {
    private NoCacheDependency() {
    }

    /**
     * 获取充满全局的随机性是否发生变化
     *
     * @return true 为发生变化，false 为没有变化
     */
    @Override
    public boolean hasChanged() {
        return true;
    }

    public static final ICacheDependency Dependency = new NoCacheDependency();

    @Override
    public String toString() {
        return "永远不会缓存的缓存依赖";
    }
}

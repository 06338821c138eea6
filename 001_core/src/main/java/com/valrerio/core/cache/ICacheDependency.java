package com.valrerio.core.cache;

/**
 * 缓存依赖，用于判断缓存对象是否已经过期
 */
public interface ICacheDependency {
    /**
     * 缓存依赖是否发生变化
     *
     * @return true 为发生变化（缓存过期），false 为没有变化
     */
    boolean hasChanged();
}

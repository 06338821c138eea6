package com.valrerio.core.cache;

/**
 * 缓存对象的创建者，缓存中没有数据时创建缓存对象
 *
 * @param <T> 缓存对象的类型
 */
public interface ICacheItemCreator<T> {
    /**
     * 创建缓存对象
     *
     * @param key  缓存的键
     * @param args 创建参数
     * @return 缓存对象
     */
    T create(String key, Object... args);
}

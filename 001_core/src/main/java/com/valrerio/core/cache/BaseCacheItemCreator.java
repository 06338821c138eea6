package com.valrerio.core.cache;

/**
 * 具有名称的缓存对象创建者，名称用于区分不同创建者的缓存键
 *
 * @param <T> 缓存对象的类型
 */
public abstract class BaseCacheItemCreator<T> implements ICacheItemCreator<T> {
    private final String name;

    /**
     * 初始化缓存对象创建者
     *
     * @param name 创建者的名称
     */
    protected BaseCacheItemCreator(String name) {
        this.name = name;
    }

    /**
     * 创建者的名称
     *
     * @return 名称
     */
    public final String getName() {
        return this.name;
    }
}

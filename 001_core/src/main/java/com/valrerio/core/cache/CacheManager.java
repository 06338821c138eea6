/*
 * Gives static access to the cache owned by the current application's global variable. Missing
 * items are made by a creator and then stored.
 */
package com.valrerio.core.cache;

import com.valrerio.core.cache.impl.SimpleCache;
import com.valrerio.core.sys.BaseApplication;

/**
 * 缓存管理器，由全局变量持有，静态方法通过当前应用的缓存管理器存取缓存
 */
public class CacheManager {
    private final ICache cache;

    public CacheManager() {
        this.cache = new SimpleCache();
    }

    /**
     * 从当前应用的缓存中获取对象，没有则由创建者创建并缓存。
     * 缓存键加上创建者的名称，不同创建者的同名键互不干扰，创建者得到的仍是原来的键
     *
     * @param key     缓存的键
     * @param creator 缓存创建者
     * @param args    创建参数
     * @param <T>     缓存的类型
     * @return 缓存对象
     */
    public static <T> T getItem(String key, ICacheItemCreator<T> creator, Object... args) {
        // The prefix is the creator's own name, or its class name if it has none.
        String name = creator instanceof BaseCacheItemCreator
                ? ((BaseCacheItemCreator<T>) creator).getName() : creator.getClass().getName();
        ICache cache = BaseApplication.getBase().getBaseVariable().getCacheManager().cache;
        // Only the stored key is prefixed, e.g. "user:a"; the creator still gets "a".
        return cache.getItem(name + ":" + key, (k, a) -> creator.create(key, a), args);
    }
}

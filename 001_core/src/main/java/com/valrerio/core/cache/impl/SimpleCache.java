/*
 * An in-memory key-value cache where each entry carries an ICacheDependency that decides when it
 * expires. Lookups read under a read lock, then check the dependency, and evict the entry under
 * the write lock once it reports a change. getItem fills a miss through the caller's creator,
 * finds the new value's dependency and stores it. getUnusedKeys and tryRemoveList let an outside
 * sweeper collect and drop expired keys, giving up instead of waiting when the lock is busy.
 */
package com.valrerio.core.cache.impl;

import com.valrerio.core.cache.ICache;
import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.ICacheItemCreator;
import com.valrerio.core.exception.CommonCoreException;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.toolkit.AssertKit;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 简单缓存，指的是采用Memory的方式简单实现缓存的创建
 */
public class SimpleCache implements ICache {
    /**
     * 初始化当前缓存对象的默认容器的容量为16个
     */
    public SimpleCache() {
        this.cacheTable = this.createContainer(16);
        this.lock = new ReentrantReadWriteLock();
    }

    /**
     * 初化当前缓存对象的默认容量
     *
     * @param capacity 默认容器的容量
     */
    public SimpleCache(int capacity) {
        this.cacheTable = this.createContainer(capacity);
        this.lock = new ReentrantReadWriteLock();
    }

    /**
     * 创建缓存的容器，类型为{@link HashMap}
     *
     * @param capacity 默认容器的容量
     * @return MAP 接口的容器
     */
    protected Map<String, CacheData> createContainer(int capacity) {
        // HashMap is not thread-safe by itself, which is why every access to cacheTable in this
        // class goes through lock.
        return new HashMap<>(capacity);
    }

    private final Map<String, CacheData> cacheTable;
    private final ReadWriteLock lock;

    private void addCacheInstance(String key, Object instance, ICacheDependency dependency, boolean isCache) {
        // getItem always passes isCache as true, so the application's useCache setting only
        // matters for a false caller. If the app has not started, that setting counts as false.
        final boolean filtrate = isCache || BaseApplication.getBase().getIfAppStarted(
                p -> p.getAppSetting().isUseCache(), false);
        if (filtrate) {
            CacheData data = new CacheData(instance, dependency);
            // Values tied to the NoCache singleton are returned to the caller but never stored.
            if (dependency != NoCacheDependency.Dependency) {
                this.lock.writeLock().lock();
                try {
                    // An existing entry is kept, not overwritten. If two threads create the same
                    // key concurrently, the first stored value stays, while the second thread
                    // still returns its own instance.
                    if (!this.cacheTable.containsKey(key)) {
                        this.cacheTable.put(key, data);
                    }

                } finally {
                    this.lock.writeLock().unlock();
                }
            }
        }
    }

    private Object getCacheInstance(String key) {
        CacheData data = null;
        this.lock.readLock().lock();
        try {
            data = this.cacheTable.get(key);
        } finally {
            this.lock.readLock().unlock();
        }
        // An expired entry is removed and reported as null, exactly like a missing key.
        if (data != null) {
            if (!data.getDependency().hasChanged()) {
                return data.getData();
            }
            // A held read lock cannot be upgraded, so it is released above before the write lock
            // is taken.
            this.lock.writeLock().lock();
            try {
                this.cacheTable.remove(key);
            } finally {
                this.lock.writeLock().unlock();
            }
        }
        return null;
    }

    /**
     * 清空当前所有的缓存数据
     */
    @Override
    public void clear() {
        this.lock.writeLock().lock();
        try {
            this.cacheTable.clear();
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    /**
     * 是否包含指定的缓存Key
     *
     * @param key 缓存的键
     * @return 如果包含为true，否则为false
     */
    @Override
    public boolean containsKey(String key) {
        // Through getCacheInstance, an expired entry is evicted and reported absent.
        final Object cacheData = this.getCacheInstance(key);
        return cacheData != null;
    }

    /**
     * 通过缓存的键和创建的方式，获取缓存的对象，如果没有会创建并缓存
     *
     * @param key     缓存的键
     * @param creator 缓存创建者
     * @param <T>     缓存的类型
     * @return 缓存对象
     */
    @Override
    public <T> T getItem(String key, ICacheItemCreator<T> creator, Object... parameters) {
        final Object cacheData = this.getCacheInstance(key);
        T instance = null;
        if (cacheData != null) {
            return (T) cacheData;
        }
        try {
            //如果有缓存数据这里不调用
            instance = creator.create(key, parameters);
            AssertKit.notNull(instance, MessageFormat.format("类型为{0}缓存对象创建者没有创建缓存对象，请确认"
                    , creator.getClass()));
        } catch (Exception ex) {
            throw new CommonCoreException(ex, MessageFormat.format("类型为{0}缓存对象创建者在创建对象时发生例外，请检查原因"
                    , creator.getClass()));
        }
        // The dependency is found from the created instance's class, so the value's type, not the
        // key, decides expiry.
        this.addCacheInstance(key, instance, CacheData.searchDependencyAttribute(instance), true);
        return instance;
    }

    /**
     * 根据缓存Key移除
     *
     * @param key 缓存数据的键
     */
    @Override
    public void remove(String key) {
        CacheData data = null;
        this.lock.readLock().lock();
        try {
            data = this.cacheTable.get(key);
        } finally {
            this.lock.readLock().unlock();
        }
        if (data != null) {
            this.lock.writeLock().lock();
            try {
                this.cacheTable.remove(key);
            } finally {
                this.lock.writeLock().unlock();
            }
        }
    }

    /**
     * 尝试将清除是过期的缓存对象
     *
     * @param unusedKeys 需要清除的缓存Key
     */
    @Override
    public void tryRemoveList(List<String> unusedKeys) {
        if (unusedKeys == null || unusedKeys.size() == 0) {
            return;
        }
        // tryLock fails at once while any reader or writer holds the lock. The whole batch is then
        // skipped, and the keys remain until a later sweep.
        if (this.lock.writeLock().tryLock()) {
            try {
                for (final String key : unusedKeys) {
                    this.cacheTable.remove(key);
                }
            } finally {
                this.lock.writeLock().unlock();
            }
        }
    }

    /**
     * 得到当前过期的缓存键
     *
     * @return 缓存数据的键的集合，返回null表示没有过期的数据
     */
    @Override
    public List<String> getUnusedKeys() {
        ArrayList<String> unusedKeys = new ArrayList<>();
        // If the read lock is busy, the scan is skipped. Example: with one always-cache entry and
        // one whose dependency changed, only the second key is returned.
        if (this.lock.readLock().tryLock()) {
            try {
                for (Map.Entry<String, CacheData> item : cacheTable.entrySet()) {
                    if (item.getValue().getDependency().hasChanged()) {
                        unusedKeys.add(item.getKey());
                    }
                }
            } finally {
                this.lock.readLock().unlock();
            }
        }
        // An empty result becomes null, which tryRemoveList also treats as nothing to do.
        return unusedKeys.size() == 0 ? null : unusedKeys;
    }
}

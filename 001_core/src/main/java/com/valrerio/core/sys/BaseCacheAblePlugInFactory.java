/*
 * Lets a plug-in factory take in plug-in items while it runs, on top of the items loaded from XML
 * files. createCacheRegItem records each item by its registration name and then asks CacheManager
 * for the registration item under a key built from the cache name. It passes a creator that hands
 * the item to the subclass's createCacheAbleRegItem. When a name is not found in the factory,
 * onFailGetRegItem looks in the recorded items, so an entry that has dropped out of the cache is
 * built again from the same item.
 */
package com.valrerio.core.sys;

import com.valrerio.core.cache.CacheManager;
import com.valrerio.core.sys.impl.BaseRegItem;
import com.valrerio.core.sys.impl.CacheRegItem;
import com.valrerio.core.toolkit.AssertKit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 可缓存的插件工厂：除了 XML 文件中的插件项，还可以在运行时加入配置中内嵌的插件项，
 * 它们的注册项放在缓存中，缓存依赖变化后按原配置重新创建
 */
public abstract class BaseCacheAblePlugInFactory extends BaseXmlPlugInFactory {
    /** 运行时加入的插件项，键为注册名 */
    private final Map<String, IXmlPlugInItem> cacheItems = new ConcurrentHashMap<>();

    protected BaseCacheAblePlugInFactory(String name, String description) {
        super(name, description);
    }

    /**
     * 获取缓存的名称
     *
     * @return 缓存的名称
     */
    public abstract String getCacheName();

    /**
     * 为插件项创建可缓存的注册项
     *
     * @param key  缓存的键
     * @param item 插件项
     * @return 注册项
     */
    protected abstract CacheRegItem createCacheAbleRegItem(String key, IXmlPlugInItem item);

    /**
     * 加入一个插件项，返回它缓存的注册项
     *
     * @param item 插件项
     * @return 注册项
     */
    public BaseRegItem createCacheRegItem(IXmlPlugInItem item) {
        AssertKit.notNull(item);
        // Recording happens before the cache lookup so onFailGetRegItem can rebuild the entry
        // later. An item with an existing registration name replaces the earlier one.
        this.cacheItems.put(item.getRegName(), item);
        // The key prefixes the cache name, so cache name "tpl" and registration name "a" give
        // "tpl_a". The item travels as args[0], and the lambda casts it back.
        return CacheManager.getItem(getCacheName() + "_" + item.getRegName(),
                (key, args) -> createCacheAbleRegItem(key, (IXmlPlugInItem) args[0]), item);
    }

    /**
     * 注册名不在工厂中时，从运行时加入的插件项中查找
     *
     * @param e 参数
     */
    @Override
    protected void onFailGetRegItem(RegItemEventArgs e) {
        // A null result means the name was never added at runtime either, so the base class
        // decides how a failed lookup is handled.
        IXmlPlugInItem item = this.cacheItems.get(e.getRegName());
        if (item != null) {
            e.setRegItem(createCacheRegItem(item));
        } else {
            super.onFailGetRegItem(e);
        }
    }
}

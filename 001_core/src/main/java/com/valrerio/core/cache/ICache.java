package com.valrerio.core.cache;

import java.util.List;

/**
 * 缓存容器
 */
public interface ICache {
    /**
     * 通过缓存的键和创建的方式，获取缓存的对象，如果没有会创建并缓存
     *
     * @param key        缓存的键
     * @param creator    缓存创建者
     * @param parameters 创建参数
     * @param <T>        缓存的类型
     * @return 缓存对象
     */
    <T> T getItem(String key, ICacheItemCreator<T> creator, Object... parameters);

    /**
     * 是否包含指定的缓存Key
     *
     * @param key 缓存的键
     * @return 如果包含为true，否则为false
     */
    boolean containsKey(String key);

    /**
     * 根据缓存Key移除
     *
     * @param key 缓存数据的键
     */
    void remove(String key);

    /**
     * 清空当前所有的缓存数据
     */
    void clear();

    /**
     * 尝试清除过期的缓存对象
     *
     * @param unusedKeys 需要清除的缓存Key
     */
    void tryRemoveList(List<String> unusedKeys);

    /**
     * 得到当前过期的缓存键
     *
     * @return 缓存数据的键的集合，返回null表示没有过期的数据
     */
    List<String> getUnusedKeys();
}

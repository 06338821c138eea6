package com.valrerio.core.trace;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 场景的上下文数据<br>
 * 以K-V形式存放场景相关的数据<br>
 * 比如当前传入的参数，产生的额外数据等等
 * 
 */
public class SceneContext {

    /**
     * EMPTY holds a non-null immutable map, so put on it throws UnsupportedOperationException
     * instead of creating a new HashMap.
     */
    public static final SceneContext EMPTY = new SceneContext(Collections.<String, Object>emptyMap());

    /**
     * Stays null with the no-argument constructor until the first put.
     */
    private Map<String, Object> map = null;

    public SceneContext() {
        super();
    }

    public SceneContext(Map<String, Object> map) {
        // The map is kept as given, so writes through this context also change the caller's map.
        this.map = map;
    }

    /**
     * 创建一个SceneContext
     * @return 场景上下文
     */
    public static SceneContext create() {
        return new SceneContext(new HashMap<String, Object>());
    }

    /**
     * 获取某个内部的k-v
     * @param key key
     * @return value
     */
    public Object get(String key) {
        if (map != null) {
            return map.get(key);
        }
        return null;
    }

    /**
     * 添加K-V
     * @param key key
     * @param value value
     */
    public void put(String key, Object value) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(key, value);
    }

    /**
     * 获取某个场景上下文的所有key
     * @return 返回所有的key
     */
    public Set<String> keys() {
        // Returns the live key set of the map, not a snapshot.
        return map == null ? Collections.<String>emptySet() : map.keySet();
    }

    /**
     * 将内部的map拿出来
     * @return 所有的map
     */
    public Map<String, Object> getMap() {
        // Returns the internal map itself, so changes to it change this context.
        return map == null ? Collections.<String, Object>emptyMap() : map;
    }

    /**
     * 添加k-v，和put类似，只不过返回自身，可以连写
     * @param key key
     * @param value value
     * @return 当前自身
     */
    public SceneContext value(String key, String value) {
        // Only String values are accepted here, unlike put.
        put(key, value);
        return this;
    }
}

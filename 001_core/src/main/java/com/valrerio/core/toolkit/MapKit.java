package com.valrerio.core.toolkit;

import cn.hutool.core.map.MapUtil;

import java.util.Map;

/**
 * Map工具
 */
public final class MapKit {

    private MapKit() {
    }

    /**
     * Map是否为空（null或没有元素）
     *
     * @param map Map
     * @return 是否为空
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return MapUtil.isEmpty(map);
    }

    /**
     * 复制Map，Map的类型保持不变，值通过 {@link ObjectKit#cloneByCloneable(Object)} 复制
     *
     * @param map Map
     * @param <K> 键类型
     * @param <V> 值类型
     * @return Map副本
     */
    public static <K, V> Map<K, V> cloneValueByCloneable(Map<K, V> map) {
        if (map == null) {
            return null;
        }
        Map<K, V> result = MapUtil.createMap(map.getClass());
        for (Map.Entry<K, V> entry : map.entrySet()) {
            result.put(entry.getKey(), ObjectKit.cloneByCloneable(entry.getValue()));
        }
        return result;
    }
}

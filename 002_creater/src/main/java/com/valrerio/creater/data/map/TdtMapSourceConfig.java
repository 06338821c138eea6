/*
 * Stateless map-source config: all instances of exactly this class are equal and share the class's
 * hash code.
 */
package com.valrerio.creater.data.map;

import com.valrerio.creater.sys.BaseCopyConfig;

/**
 * 天地图的地图资源配置
 */
public class TdtMapSourceConfig extends BaseCopyConfig<TdtMapSourceConfig> {

    @Override
    public boolean equals(Object o) {
        return o != null && getClass() == o.getClass();
    }

    @Override
    public int hashCode() {
        return TdtMapSourceConfig.class.hashCode();
    }
}

/*
 * Proxy schema identical to EasySearchProxyScheme except that its cache dependency is always the
 * no-cache one, whatever dependency the wrapped schema would provide.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.impl.NoCacheDependency;
import com.valrerio.creater.metadata.IDisplayObject;
import com.valrerio.creater.metadata.ITableScheme;

/**
 * @description 此结构不进行缓存
 */
public class NoCacheEasySearchProxyScheme extends EasySearchProxyScheme {
    public NoCacheEasySearchProxyScheme(String regName, ITableScheme scheme, IDisplayObject displayObject) {
        super(regName, scheme, displayObject);
    }

    /**
     * Overrides the dependency the base constructor chose.
     */
    @Override
    public ICacheDependency createCacheDependency() {
        return NoCacheDependency.Dependency;
    }
}

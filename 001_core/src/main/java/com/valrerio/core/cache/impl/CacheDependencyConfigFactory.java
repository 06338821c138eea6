/*
 * Plug-in factory that collects XML configuration for cache dependencies. It only gives
 * BaseXmlConfigFactory a fixed name and description.
 */
package com.valrerio.core.cache.impl;

import com.valrerio.core.sys.BaseXmlConfigFactory;

/**
 * 缓存依赖的配置插件工厂，收集标注了 {@link com.valrerio.core.cache.annotation.CacheDependencyConfig} 的配置
 */
public class CacheDependencyConfigFactory extends BaseXmlConfigFactory {
    public static final String NAME = "__dn_xml_cache_dependency_config_factory";
    public static final String DESCRIPTION = "缓存依赖的配置插件工厂";

    public CacheDependencyConfigFactory() {
        super(NAME, DESCRIPTION);
    }
}

/*
 * Adds one TableResolver creator to BaseDbConfig, which together satisfies ISingleResolverConfig
 * for subclasses in this package.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.TableResolver;

/**
 * 基础的TableResolver配置 提供一个resolver
 */
abstract class BaseResolverConfig extends BaseDbConfig implements ISingleResolverConfig {
    /**
     * Resolver creator picked by the named dynamic factory; getResolver returns it as is and
     * setResolver lets subclasses replace it.
     */
    @DynamicElement(factoryName = "__dn_xml_resolver_creator_config_factory")
    @TagElement(namespaceType = NamespaceType.DataNew)
    private IConfigCreator<TableResolver> resolver;

    protected BaseResolverConfig() {

    }

    @Override
    public final IConfigCreator<TableResolver> getResolver() {
        return resolver;
    }

    protected final void setResolver(IConfigCreator<TableResolver> value) {
        resolver = value;
    }
}

/*
 * Base for plugin loader configurations; subclasses name the cacheable factory and the XML plugin
 * item.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.BaseCacheAblePlugInFactory;
import com.valrerio.core.sys.IXmlPlugInItem;
import com.valrerio.core.sys.impl.BaseRegItem;
import com.valrerio.creater.sys.BaseCopyConfig;

public abstract class InternalLoadPlugin<T extends InternalLoadPlugin> extends BaseCopyConfig<T> {
    public abstract BaseCacheAblePlugInFactory getCacheableFactory();

    public abstract IXmlPlugInItem getPluginItem();

    public BaseRegItem getRegItem() {
        // Combines both abstract methods: the subclass's factory builds the registration item from
        // the subclass's plugin item.
        return getCacheableFactory().createCacheRegItem(getPluginItem());
    }
}

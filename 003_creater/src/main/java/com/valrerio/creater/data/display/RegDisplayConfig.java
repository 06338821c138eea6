/*
 * Lets a display be configured by registration name by giving the plugin display factory's name to
 * the RegFactoryConfig base.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.sys.RegFactoryConfig;

@ObjectContext
@CoreDisplayConfig(createDate = "2017-04-10", namespaceType = NamespaceType.DataNew, author = "DevB", description = "根据配置的注册名实例化Display")
public class RegDisplayConfig extends RegFactoryConfig<IDisplay> {

    public RegDisplayConfig() {
        // This factory name decides where registered display names are resolved.
        super("__dn_plugin_display_plugin_factory");
    }
}

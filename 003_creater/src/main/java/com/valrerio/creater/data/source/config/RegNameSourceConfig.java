/*
 * Source config whose whole behavior comes from RegFactoryConfig; it only fixes the factory name
 * that base class is given, typed for ISource.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.RegFactoryConfig;

/**
 * 根据注册名创建ISource类型的数据源
 */
@SourceConfig(namespaceType = NamespaceType.DataNew, author = "DevA", createDate = "2016-11-01", description = "根据配置的注册名实例化相应的数据源")
public class RegNameSourceConfig extends RegFactoryConfig<ISource> {

    public RegNameSourceConfig() {
        super("__dn_plugin_source_factory");
    }
}

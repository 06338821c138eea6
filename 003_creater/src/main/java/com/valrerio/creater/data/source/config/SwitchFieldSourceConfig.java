/*
 * Holds the settings for a source that toggles a field value in a table: a context name, a
 * resolver creator built by a named factory, and the switch values read as an object element.
 * createObject passes the whole config to a new SwitchFieldSource.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.SwitchConfig;
import com.valrerio.creater.data.source.SwitchFieldSource;
import com.valrerio.creater.sys.ISource;

/**
 * 对某表的某字段值进行开关切换的数据源
 */
@SourceConfig(namespaceType = NamespaceType.DataNew, author = "dev_d", createDate = "2016-12-29", description = "对某表的某字段值进行开关切换的数据源")
public class SwitchFieldSourceConfig implements IConfigCreator<ISource> {
    /**
     * Kept as the raw attribute string; SqlSourceConfig, by contrast, binds its context to a
     * DbContextConfig.
     */
    @SimpleAttribute
    private String context;

    @DynamicElement(factoryName = "__dn_xml_resolver_creator_config_factory")
    private IConfigCreator<TableResolver> resolver;

    /**
     * Read as a DataNew element with useConstructor set to true.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private SwitchConfig switchValue;

    public final IConfigCreator<TableResolver> getResolver() {
        return resolver;
    }

    public final String getContext() {
        return context;
    }

    public final SwitchConfig getSwitchValue() {
        return switchValue;
    }

    /**
     * Each call returns a new SwitchFieldSource and does not use its arguments.
     */
    @Override
    public ISource createObject(Object... args) {
        return new SwitchFieldSource(this);
    }
}

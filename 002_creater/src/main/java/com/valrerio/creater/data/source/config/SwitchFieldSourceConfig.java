/*
 * Configuration from which createObject builds a SwitchFieldSource around this config, ignoring
 * any arguments. It carries a context string, a table resolver creator and switch settings. These
 * three values alone decide equality and hashing.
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
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.ISource;

import java.util.Objects;

/**
 * 实现某表字段值的开关切换
 */
@SourceConfig(namespaceType = NamespaceType.DataNew, author = "devD", createDate = "2016-12-29", description = "对某表的某字段值进行开关切换的数据源")
public class SwitchFieldSourceConfig extends BaseCopyConfig<SwitchFieldSourceConfig> implements IConfigCreator<ISource> {
    @SimpleAttribute
    private String context;
    /**
     * Built by the factory registered under this name. Unlike the table-source configs, this field
     * has no TagElement annotation.
     */
    @DynamicElement(factoryName = "__dn_xml_resolver_creator_config_factory")
    private IConfigCreator<TableResolver> resolver;

    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private SwitchConfig switchValue;

    public SwitchFieldSourceConfig() {

    }

    public final IConfigCreator<TableResolver> getResolver() {
        return resolver;
    }

    public final String getContext() {
        return context;
    }

    public final SwitchConfig getSwitchValue() {
        return switchValue;
    }

    @Override
    public ISource createObject(Object... args) {
        return new SwitchFieldSource(this);
    }

    @Override
    public SwitchFieldSourceConfig copy() {
        // Re-assigns resolver and switchValue through CopyUtils.copyObject. context is not touched
        // here, so it keeps whatever super.copy() set on the clone.
        SwitchFieldSourceConfig switchFieldSourceConfig = super.copy();
        switchFieldSourceConfig.resolver = CopyUtils.copyObject(resolver);
        switchFieldSourceConfig.switchValue = CopyUtils.copyObject(switchValue);
        return switchFieldSourceConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class and compares no base class state: equality rests only on
        // context, resolver and switchValue, the same three values hashCode uses.
        if (o == null || getClass() != o.getClass()) return false;
        SwitchFieldSourceConfig that = (SwitchFieldSourceConfig) o;
        return Objects.equals(context, that.context) &&
                Objects.equals(resolver, that.resolver) &&
                Objects.equals(switchValue, that.switchValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(context, resolver, switchValue);
    }
}

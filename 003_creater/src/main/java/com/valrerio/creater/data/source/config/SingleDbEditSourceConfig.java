/*
 * Holds the insert-and-update settings for one table, read from XML: whether metadata is used, an
 * update mode that defaults to OneRow, and a list of post-update actions built by a named factory.
 * createObject builds a SingleDbEditSource over this config, then copies the update mode onto that
 * source's main resolver before returning it.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.UpdateMode;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.SingleDbEditSource;
import com.valrerio.creater.sys.ISource;

import java.util.ArrayList;

/**
 * 对单表的Edit配置
 */
@SourceConfig(namespaceType = NamespaceType.DataNew, author = "dev_a", createDate = "2013-12-26", description = "提供对单表的Insert和Update操作的数据源")
public class SingleDbEditSourceConfig extends BaseResolverConfig implements IEditDbConfig, ISingleResolverConfig {
    @SimpleAttribute
    private boolean useMetaData;
    @SimpleAttribute(defaultValue = "OneRow")
    private UpdateMode updateMode;
    /**
     * Several action elements may be given, and the factory builds each one into one creator in
     * this list.
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = "__dn_xml_updated_action_config_factory", isMultiple = true)
    private ArrayList<IConfigCreator<BaseUpdatedAction>> updatedActions;

    @Override
    public ISource createObject(Object... args) {
        SingleDbEditSource source = new SingleDbEditSource(this);
        // The resolver exists only once the source has been constructed, so this step must come
        // after construction. Without it, the configured mode never reaches the resolver.
        source.getMainResolver().setUpdateMode(updateMode);
        return source;
    }

    @Override
    public final boolean isUseMetaData() {
        return useMetaData;
    }

    public final UpdateMode getUpdateMode() {
        return updateMode;
    }

    public final ArrayList<IConfigCreator<BaseUpdatedAction>> getUpdatedActions() {
        return updatedActions;
    }
}

/*
 * Stand-alone configuration, not derived from BaseDbConfig, for a source that updates a field
 * value in a table. It carries its own context, nickName, resolver creator and status item.
 * createObject passes the whole config to ChangeStatusSource, which reads these values through the
 * getters.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.ChangeStatusSource;
import com.valrerio.creater.sys.ISource;

/**
 * 提供更改列表中状态值的数据源
 */
@SourceConfig(namespaceType = NamespaceType.DataNew, author = "DevA", createDate = "2016-12-30", description = "对某表的某字段值进行更新的数据源")
public class ChangeStatusSourceConfig implements IConfigCreator<ISource> {
    // <editor-fold defaultstate="collapsed" desc="字段">
    @SimpleAttribute
    private String context;
    @SimpleAttribute
    private String nickName;
    /**
     * Only this flag has a public setter; the other fields have getters only.
     */
    @SimpleAttribute
    private boolean updateTrackField;
    @DynamicElement(factoryName = "__dn_xml_resolver_creator_config_factory" )
    private IConfigCreator<TableResolver> resolver;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem status;
    // </editor-fold>
    public final boolean isUpdateTrackField() {
        return updateTrackField;
    }

    public final void setUpdateTrackField(boolean updateTrackField) {
        this.updateTrackField = updateTrackField;
    }

    public final String getContext() {
        return context;
    }

    public final String getNickName() {
        return nickName;
    }

    public final IConfigCreator<TableResolver> getResolver() {
        return resolver;
    }

    
    /**
     * 用来更新状态值的表达式
     */
    public final JuelConfigItem getStatus() {
        return status;
    }

    /**
     * params are ignored; every call yields a new ChangeStatusSource bound to this same config.
     */
    @Override
    public ISource createObject(Object... params) {
        return new ChangeStatusSource(this);
    }
    
}

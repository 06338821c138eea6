/*
 * Base for code table configurations whose schema comes from a data XML definition, which
 * subclasses build in createSchema. Context, order, name expression, filter SQL and a cache
 * dependency creator are mapped from configuration into fields. Callers can only read them,
 * because no setters are declared.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.sys.BaseXmlPlugInItem;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.CreaterDataXml;
import com.valrerio.creater.data.JuelConfigItem;

public abstract class BaseDataXmlCodeTableConfig
        extends BaseXmlPlugInItem {
    @SimpleAttribute
    protected String context;
    @SimpleAttribute
    protected String orderBy;
    @SimpleAttribute
    protected String nameExpression;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected JuelConfigItem filterSql;

    /**
     * Holds a creator rather than the dependency itself. The concrete cache dependency comes from
     * the factory registered under the given factory name.
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = "__dn_xml_cache_dependency_config_factory")
    protected IConfigCreator<ICacheDependency> cacheDependency;

    public abstract CreaterDataXml createSchema();

    public final String getContext() {
        return this.context;
    }

    public final String getOrderBy() {
        return this.orderBy;
    }

    public final String getNameExpression() {
        return this.nameExpression;
    }

    public final JuelConfigItem getFilterSql() {
        return this.filterSql;
    }

    /**
     * 缓存依赖对象信息
     */
    public final IConfigCreator<ICacheDependency> getCacheDependency() {
        return this.cacheDependency;
    }
}

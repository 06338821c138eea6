/*
 * Configuration for a code table defined by one SQL statement, with an execution context, an
 * optional cache dependency and a decode-data cache setting. getBaseClass reports it under the
 * "SqlCodeTable" kind. copy gives an independent copy, and equals and hashCode compare its
 * settings.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.cache.ICacheDependency;
import cn.hutool.core.clone.CloneRuntimeException;
import com.valrerio.core.sys.BaseXmlPlugInItem;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.DecodeDataCache;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.decoder.annotation.CodeTableConfig;
import com.valrerio.creater.sys.IObjectStoreAndCopy;

import java.util.Objects;

@CodeTableConfig(namespaceType = NamespaceType.DataNew, createDate = "2014-01-19", author = "DEVB", description = "由一条SQL构成的CodeTable")
public class SqlCodeTableConfig extends BaseXmlPlugInItem implements IObjectStoreAndCopy<SqlCodeTableConfig> {


    /**
     * getBaseClass returns this constant as the kind name for this config.
     */
    public static final String BASE_CLASS = "SqlCodeTable";

    /**
     * 执行上下文
     */
    @SimpleAttribute
    public String context;
    /**
     * Sql配置
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    public JuelConfigItem sql;
    /**
     * CacheDependency
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = "__dn_xml_cache_dependency_config_factory")
    public IConfigCreator<ICacheDependency> cacheDependency;

    /**
     * Unlike the public fields above, this one changes only through the protected setter, and it
     * is not part of equals or hashCode.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected DecodeDataCache decodeDataCache;


    public DecodeDataCache getDecodeDataCache() {
        return decodeDataCache;
    }

    protected void setDecodeDataCache(DecodeDataCache decodeDataCache) {
        this.decodeDataCache = decodeDataCache;
    }

    public final String getContext() {
        return context;
    }

    public final JuelConfigItem getSql() {
        return sql;
    }


    public final IConfigCreator<ICacheDependency> getCacheDependency() {
        return cacheDependency;
    }

    @Override
    public String getBaseClass() {
        return BASE_CLASS;
    }

    /**
     * clone gives a shallow copy. The three object fields are then replaced with copies, while
     * context stays shared because a String cannot change.
     */
    @Override
    public SqlCodeTableConfig copy() {
        try {
            SqlCodeTableConfig value = (SqlCodeTableConfig) super.clone();
            value.sql = CopyUtils.copyObject(sql);
            value.cacheDependency = CopyUtils.copyObject(cacheDependency);
            value.decodeDataCache = CopyUtils.copyObject(decodeDataCache);
            return value;
        } catch (CloneNotSupportedException e) {
            // The checked clone failure is wrapped in an unchecked exception so copy keeps a plain
            // signature.
            throw new CloneRuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The base class's state must match as well before this class's own fields are compared.
        if (!super.equals(o)) return false;
        SqlCodeTableConfig that = (SqlCodeTableConfig) o;
        // decodeDataCache is left out, so two configs that differ only in their cache settings are
        // equal and have the same hash.
        return Objects.equals(context, that.context) && Objects.equals(sql, that.sql) && Objects.equals(cacheDependency, that.cacheDependency);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), context, sql, cacheDependency);
    }
}

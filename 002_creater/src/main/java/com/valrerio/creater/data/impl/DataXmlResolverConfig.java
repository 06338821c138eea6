/*
 * Configures how a table resolver is built from a data XML reference. createObject takes a data
 * source from its arguments, builds a CreaterTableResolver with or without an explicit table name,
 * and passes on the two auto flags. Equality and hashing cover all four settings.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.CreaterTableResolver;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.annotation.ResolverCreatorConfig;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.google.common.base.Strings;

import java.util.Objects;

/**
 * 根据DataXml生成TableResolver
 */
@ResolverCreatorConfig(namespaceType = NamespaceType.DataNew, author = "XYZ", createDate = "2016-12-06",
        description = "根据DataXml来生成Tk5TableResolver")
public class DataXmlResolverConfig extends BaseCopyConfig<DataXmlResolverConfig> implements IConfigCreator<TableResolver> {

    @SimpleAttribute(required = true)
    private String dataXml;

    /**
     * Optional; when null or empty, the resolver is built without a table name.
     */
    @SimpleAttribute
    private String tableName;

    @SimpleAttribute
    private boolean autoUpdateKey;

    @SimpleAttribute
    private boolean autoTrackField;

    public final String getDataXml() {
        return dataXml;
    }

    public final String getTableName() {
        return tableName;
    }

    public final boolean isAutoUpdateKey() {
        return autoUpdateKey;
    }

    public final boolean isAutoTrackField() {
        return autoTrackField;
    }

    @Override
    public TableResolver createObject(Object... args) {
        // ObjectUtil.confirmQueryObject locates the data source among the call arguments, and the
        // result is cast to IDbDataSource.
        IDbDataSource dataSource = (IDbDataSource) ObjectUtil.confirmQueryObject(this, IDbDataSource.class, args);
        // For example, a tableName of null or "" picks the two-argument constructor, while any
        // other value, such as "Orders", is passed as the second argument.
        CreaterTableResolver resolver = Strings.isNullOrEmpty(tableName)
                ? new CreaterTableResolver(dataXml, dataSource)
                : new CreaterTableResolver(dataXml, tableName, dataSource);
        // Both flags are set after construction, and they are false when the attributes were not
        // read.
        resolver.setAutoUpdateKey(this.autoUpdateKey);
        resolver.setAutoTrackField(this.autoTrackField);
        return resolver;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DataXmlResolverConfig that = (DataXmlResolverConfig) o;
        return autoUpdateKey == that.autoUpdateKey &&
                autoTrackField == that.autoTrackField &&
                Objects.equals(dataXml, that.dataXml) &&
                Objects.equals(tableName, that.tableName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dataXml, tableName, autoUpdateKey, autoTrackField);
    }
}

/*
 * Builds a TableResolver for a named table. createObject picks one of three constructors depending
 * on whether key fields and field lists are configured, then applies the two boolean flags. The
 * data source is found among the arguments to createObject. toString names the table when one is
 * set, and equals and hashCode cover all five attributes.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.annotation.ResolverCreatorConfig;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.google.common.base.Strings;

import java.util.Objects;

@ResolverCreatorConfig(namespaceType = NamespaceType.DataNew, author = "DevTeam", createDate = "2016-12-06",
        description = "根据配置的表名，主键和字段来生成TableResolver")
public class TableNameResolverConfig extends BaseCopyConfig<TableNameResolverConfig> implements IConfigCreator<TableResolver> {
    @SimpleAttribute(required = true)
    private String tableName;
    @SimpleAttribute
    private String keyFields;
    @SimpleAttribute
    private String fields;
    /**
     * Passed to the resolver through setAutoUpdateKey after construction; false when the attribute
     * is absent.
     */
    @SimpleAttribute
    private boolean autoUpdateKey;
    @SimpleAttribute
    private boolean autoTrackField;

    public final String getTableName() {
        return this.tableName;
    }

    public final String getKeyFields() {
        return this.keyFields;
    }

    public final String getFields() {
        return this.fields;
    }

    public final boolean isAutoUpdateKey() {
        return this.autoUpdateKey;
    }

    public final boolean isAutoTrackField() {
        return this.autoTrackField;
    }

    @Override
    public TableResolver createObject(Object... args) {
        // The data source comes from the arguments, and the cast assumes confirmQueryObject
        // returns an IDbDataSource.
        IDbDataSource source = (IDbDataSource) ObjectUtil.confirmQueryObject(this, IDbDataSource.class, args);
        // Fails before any resolver is built when tableName is null or empty.
        AssertKit.notEmpty(tableName, "没有配置TableName属性");
        TableResolver resolver;
        // The constructor depends on which attributes are set. With no keyFields, only the table
        // name is used, and fields is ignored even if set. With keyFields set and fields empty,
        // the key constructor is used. With both set, all three values are passed.
        if (Strings.isNullOrEmpty(keyFields)) {
            resolver = new TableResolver(tableName, source);
        } else if (Strings.isNullOrEmpty(fields)) {
            resolver = new TableResolver(tableName, keyFields, source);
        } else {
            resolver = new TableResolver(tableName, keyFields, fields, source);
        }
        // The flags are applied after whichever constructor ran, so all three branches get them.
        resolver.setAutoTrackField(autoTrackField);
        resolver.setAutoUpdateKey(autoUpdateKey);
        return resolver;
    }

    @Override
    public String toString() {
        // Falls back to the inherited toString when tableName is null or empty, since the format
        // would otherwise show an empty or "null" table name.
        return Strings.isNullOrEmpty(tableName) ? super.toString()
                : String.format("根据表%s生产TableResolver的配置", tableName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TableNameResolverConfig that = (TableNameResolverConfig) o;
        // The getClass test in equals means subclasses never compare equal to this class.
        return autoUpdateKey == that.autoUpdateKey &&
                autoTrackField == that.autoTrackField &&
                Objects.equals(tableName, that.tableName) &&
                Objects.equals(keyFields, that.keyFields) &&
                Objects.equals(fields, that.fields);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tableName, keyFields, fields, autoUpdateKey, autoTrackField);
    }
}

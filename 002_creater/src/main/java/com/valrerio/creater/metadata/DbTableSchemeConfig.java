/*
 * Table-scheme creator that reads a single table's structure from a database. createObject opens a
 * DbContext, either the named one or the default when the context attribute is null or empty. It
 * asks DbUtil for the scheme using the table name and optional key and field lists, then closes
 * the context. Equality and hash code use all four attributes.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.DbUtil;
import com.valrerio.creater.metadata.annotation.TableSchemeConfig;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.google.common.base.Strings;

import java.util.Objects;

@TableSchemeConfig(namespaceType = NamespaceType.DataNew,
        createDate = "2016-12-06",
        author = "UVW",
        description = "从数据库提取表信息得到的单表Scheme")
public class DbTableSchemeConfig extends BaseCopyConfig<DbTableSchemeConfig> implements IConfigCreator<ITableScheme> {
    @SimpleAttribute
    private String context;
    @SimpleAttribute
    private String tableName;
    @SimpleAttribute
    private String keyFields;
    @SimpleAttribute
    private String fields;

    @Override
    public ITableScheme createObject(Object... inputObjs) {
        DbContext context = Strings.isNullOrEmpty(this.context) ? DbContextUtil.createDefault() : DbContextUtil.createDbContext(this.context);
        try {
            // Overload choice: when keyFields and fields are both non-empty, all three lists are
            // used. When only keyFields is non-empty, the keys are passed alone. Otherwise only
            // the table name is used, so fields is ignored whenever keyFields is empty.
            return !Strings.isNullOrEmpty(keyFields) && !Strings.isNullOrEmpty(fields) ? DbUtil.createTableScheme(tableName, keyFields, fields, context) : (!Strings.isNullOrEmpty(keyFields) ? DbUtil.createTableScheme(tableName, keyFields, context) : DbUtil.createTableScheme(tableName, context));
        }
        finally {
            // Runs after the scheme has been produced, and also when DbUtil throws, so the context
            // opened above is closed on every exit.
            context.close();
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (null == o || this.getClass() != o.getClass()) return false;
        DbTableSchemeConfig that = (DbTableSchemeConfig) o;
        return Objects.equals(context, that.context) && Objects.equals(tableName, that.tableName) && Objects.equals(keyFields, that.keyFields) && Objects.equals(fields, that.fields);
    }

    @Override
    public int hashCode() {
        return Objects.hash(context, tableName, keyFields, fields);
    }
}

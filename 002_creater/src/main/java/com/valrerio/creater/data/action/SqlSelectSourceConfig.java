/*
 * Configuration that creates a SqlSelectSource from a list of Sql elements and an optional
 * connection name. createObject picks the row, data set, table, resolver and context map out of
 * its untyped arguments and passes them, with this config, to the source, which then calls
 * getContext and getSqls. The connection name is resolved to a DbContextConfig through the running
 * application's settings on each getContext call.
 */
package com.valrerio.creater.data.action;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbContextConfig;
import com.valrerio.creater.data.ISupportDbContext;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.config.SqlSourceSqlConfig;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@SourceConfig(namespaceType = NamespaceType.DataNew, author = "dev-a", createDate = "2018-03-15", description = "执行配置的Sql语句来获取数据源")
public class SqlSelectSourceConfig
        extends BaseCopyConfig<SqlSelectSourceConfig>
        implements IConfigCreator<IBatchActionDataSource> {
    /**
     * Name of a database connection, not the connection itself; when it is empty the source gets
     * no context of its own.
     */
    @SimpleAttribute
    private String context;
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Sql", objectType = SqlSourceSqlConfig.class, collectionType = ArrayList.class)
    private List<SqlSourceSqlConfig> sqls;

    public DbContextConfig getContext() {
        if (StringKit.isEmpty(context)) {
            return null;
        }
        // The application setting must implement ISupportDbContext, or this cast throws
        // ClassCastException.
        ISupportDbContext support = (ISupportDbContext) BaseApplication.getBase().getAppSetting();
        return support.getContextConfig(context);
    }

    public List<SqlSourceSqlConfig> getSqls() {
        return sqls;
    }

    public void setSqls(List<SqlSourceSqlConfig> sqls) {
        this.sqls = sqls;
    }

    @Override
    public IBatchActionDataSource createObject(Object... args) {
        DataRow row = ObjectUtil.queryObject(DataRow.class, args);
        DataSet set = ObjectUtil.queryObject(DataSet.class, args);
        DataTable table = ObjectUtil.queryObject(DataTable.class, args);
        TableResolver resolver = ObjectUtil.queryObject(TableResolver.class, args);
        // A Map argument becomes the source's extra JUEL variables, one per entry.
        Map<String, Object> map = ObjectUtil.queryObject(Map.class, args);
        return new SqlSelectSource(this, set, row, resolver, table, map);
    }

    @Override
    public SqlSelectSourceConfig copy() {
        // Only the Sql list is reassigned here; the connection name is not touched by this
        // override.
        SqlSelectSourceConfig sqlSelectSourceConfig = super.copy();
        sqlSelectSourceConfig.sqls = CopyUtils.copyCollection(this.sqls);
        return sqlSelectSourceConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Equality and hash use only the connection name and the Sql list, not base-class state.
        SqlSelectSourceConfig that = (SqlSelectSourceConfig) o;
        return Objects.equals(context, that.context) &&
                Objects.equals(sqls, that.sqls);
    }

    @Override
    public int hashCode() {
        return Objects.hash(context, sqls);
    }
}

/*
 * List-only data source configuration based on SQL. createObject returns a new SqlListSource bound
 * to this config and ignores whatever arguments are passed. The config carries a page size, an
 * order clause, two flags, an optional filter expression, tab sheets and an operators creator, all
 * read back through IListDbConfig getters. Equality and hashing cover every field plus base class
 * state.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.SqlListSource;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.sys.ISource;

@SourceConfig(namespaceType = NamespaceType.DataNew, author = "devC", createDate = "2017-10-27", description = "以SQL语句为基础的列表数据源")
public class SqlListSourceConfig extends BaseResolverConfig<SqlListSourceConfig> implements IListDbConfig {
    @SimpleAttribute
    protected int pageSize;
    @SimpleAttribute
    protected String orderBy;
    /**
     * Both flags default to true when the attribute is absent.
     */
    @SimpleAttribute(defaultValue = "true")
    protected boolean sortQuery;
    @SimpleAttribute(defaultValue = "true")
    protected boolean useMetaData;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected JuelConfigItem filterSql;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected TabSheetsConfig tabSheets;

    /**
     * Built by the factory registered under this name.
     */
    @DynamicElement(factoryName = "__dn_xml_operators_config_factory")
    @TagElement(namespaceType = NamespaceType.DataNew)
    protected IConfigCreator<IOperatorsConfig> operators;

    public SqlListSourceConfig() {
    }

    @Override
    public ISource createObject(Object... args) {
        return new SqlListSource(this);
    }

    @Override
    public final int getPageSize() {
        return pageSize;
    }

    @Override
    public final String getOrderBy() {
        return orderBy;
    }

    @Override
    public final boolean getSortQuery() {
        return sortQuery;
    }

    @Override
    public final boolean isUseMetaData() {
        return useMetaData;
    }

    @Override
    public TableDataConstraintConfig getTableDataConstraint() {
        return null;
    }

    @Override
    public final JuelConfigItem getFilterSql() {
        return filterSql;
    }

    @Override
    public final TabSheetsConfig getTabSheets() {
        return tabSheets;
    }

    @Override
    public IConfigCreator<IOperatorsConfig> getOperators() {
        return operators;
    }

    @Override
    public SqlListSourceConfig copy() {
        SqlListSourceConfig clone = super.copy();
        clone.filterSql = CopyUtils.copyObject(filterSql);
        clone.tabSheets = CopyUtils.copyObject(tabSheets);
        clone.operators = CopyUtils.copyObject(operators);
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass() check demands the exact same class, so a subclass instance never equals a
        // plain SqlListSourceConfig.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o))
            return false;

        SqlListSourceConfig that = (SqlListSourceConfig) o;

        if (pageSize != that.pageSize) return false;
        if (sortQuery != that.sortQuery) return false;
        if (useMetaData != that.useMetaData) return false;
        // Null-safe comparison: a null field equals only another null.
        if (orderBy != null ? !orderBy.equals(that.orderBy) : that.orderBy != null) return false;
        if (filterSql != null ? !filterSql.equals(that.filterSql) : that.filterSql != null) return false;
        if (tabSheets != null ? !tabSheets.equals(that.tabSheets) : that.tabSheets != null) return false;
        return operators != null ? operators.equals(that.operators) : that.operators == null;
    }

    @Override
    public int hashCode() {
        // A 31-based fold over the same fields equals checks. With base hash h and pageSize 20,
        // the second step gives 31*h+20. Null objects and false contribute 0, and true contributes
        // 1.
        int result = super.hashCode();
        result = 31 * result + pageSize;
        result = 31 * result + (orderBy != null ? orderBy.hashCode() : 0);
        result = 31 * result + (sortQuery ? 1 : 0);
        result = 31 * result + (useMetaData ? 1 : 0);
        result = 31 * result + (filterSql != null ? filterSql.hashCode() : 0);
        result = 31 * result + (tabSheets != null ? tabSheets.hashCode() : 0);
        result = 31 * result + (operators != null ? operators.hashCode() : 0);
        return result;
    }
}

/*
 * Treats an arbitrary SQL query as a read-only table by wrapping it as a subquery aliased with the
 * table name.
 */
package com.valrerio.creater.data;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.metadata.ITableSchemeEx;

public class SqlTableResolver extends CreaterTableResolver {

    private String sql;

    public SqlTableResolver(String sql, ITableSchemeEx scheme, IDbDataSource dataSource) {
        super(scheme, dataSource);
        // The query must be non-empty.
        AssertKit.notEmpty(sql);
        this.sql = sql;
        this.setReadonly(true);
    }

    @Override
    protected String getSkeletonSql() {
        // With fields "a,b" and table name "s.t" this yields SELECT a,b FROM (query) followed by
        // the escaped alias s_t.
        return String.format("SELECT %s FROM (%s) %s", getFields(), sql, getContext().escapeName(getRealTableName()));
    }

    @Override
    public String getRealTableName() {
        String table = getTableName();
        // Dots become underscores so the alias is a single identifier.
        if (table.contains(".")) {
            return table.replaceAll("\\.", "_");
        }
        return table;
    }

    public final String getSqlTableName() {
        return String.format("(%s) %s", sql, getContext().escapeName(getRealTableName()));
    }
}

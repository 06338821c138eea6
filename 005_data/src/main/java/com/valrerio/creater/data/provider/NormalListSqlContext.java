/*
 * Holds one generated list SQL string that callers can wrap repeatedly through joinSql.
 */
package com.valrerio.creater.data.provider;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.IListSqlContext;

/**
 * 正常的分页Sql
 */
public final class NormalListSqlContext implements IListSqlContext
{
    /**
     * 最后生成的Sql
     */
    private String listSql;

    /**
     * 构造方法
     * @param listSql 最后生成的Sql
     */
    public NormalListSqlContext(String listSql)
    {
        this.listSql = listSql;
    }

    @Override
    public final String getListSql()
    {
        return listSql;
    }

    @Override
    public final void joinSql(String format)
    {
        AssertKit.notEmpty(format);
        // The current SQL fills the format's %s; "SELECT COUNT(*) FROM (%s) T" wraps it in a
        // count, and each further call nests the previous result.
        listSql = String.format(format, listSql);
    }
}

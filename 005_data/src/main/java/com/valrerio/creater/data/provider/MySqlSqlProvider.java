/*
 * MySQL dialect of BaseSqlProvider: ids come from UniIdProc, names are wrapped in backticks, and
 * list data is loaded by filling the data set through the adapter. getUniId and setListData are
 * final, so subclasses such as the KingBase generator inherit them unchanged.
 */
package com.valrerio.creater.data.provider;

import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IListSqlContext;
import com.valrerio.creater.data.ISimpleAdapter;
import com.valrerio.creater.data.annotation.SqlProvider;
import com.valrerio.creater.data.provider.impl.UniIdProc;

/**
 * MySql数据库SQL生成器
 */
@AlwaysCache
@SqlProvider(author = "dev2", createDate = "2016-10-27", description = "MySql数据库SQL生成器")
public class MySqlSqlProvider extends BaseSqlProvider
{
    /**
     * 注册名称：MySql
     */
    public static final String REG_NAME = "MySql";

    /**
     * 描述
     */
    public static final String DESCRIPTION = "MySql数据库SQL生成器";

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getUniId(String name, DbContext context)
    {
        return UniIdProc.execute(name, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setListData(IListSqlContext context, ISimpleAdapter adapter, DataSet dataSet, int startRecord, int maxRecords, String srcTable)
    {
        // Fails fast on a null adapter or data set, or an empty source table name, before any
        // fill.
        AssertKit.notNull(adapter);
        AssertKit.notNull(dataSet);
        AssertKit.notEmpty(srcTable);
        adapter.fill(dataSet, srcTable);
    }

    /**
     * 对名称或者别名使用特殊字符修饰：“`name`”
     * @param name 字段名或者表名
     * @return 带特殊字符的名字
     */
    @Override
    public String escapeName(String name)
    {
        AssertKit.notEmpty(name);

        // Dots get no special handling: a.b becomes `a.b`, one quoted identifier.
        return String.format("`%s`", name);
    }

    /**
     * like语句转义字符串
     *
     * @return 如果数据库不支持，那么直接返回空字符串。
     */
    @Override
    public String getLikeEscape()
    {
        // The Java literal holds two backslash characters.
        return "\\\\";
    }

    /**
     * toString
     * @return 结果
     */
    @Override
    public final String toString()
    {
        return DESCRIPTION;
    }
}

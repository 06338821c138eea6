/*
 * Builds Gaussdb200 SQL fragments on top of BaseSqlProvider. It produces double-quoted
 * identifiers, next unique ids from GaussDbSequence for a possibly schema-qualified table, and
 * to_date calls for month-string columns. List loading fills the whole source table through the
 * adapter, and the LIKE escape is overridden to null.
 */
package com.valrerio.creater.data.provider;

import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IListSqlContext;
import com.valrerio.creater.data.ISimpleAdapter;
import com.valrerio.creater.data.annotation.SqlProvider;
import com.valrerio.creater.data.provider.impl.GaussDbSequence;

import org.apache.commons.lang3.StringUtils;

/****
 Gaussdb200数据库SQL生成器。
 *****/
@AlwaysCache
@SqlProvider(author = "dev_a", createDate = "2023-06-12", description = "Gaussdb200数据库SQL生成器")
public class Gaussdb200SqlProvider extends BaseSqlProvider {
    public static final String REG_NAME = "Gaussdb200";
    public static final String DESCRIPTION = "Gaussdb200数据库SQL生成器";

    @Override
    public final String getUniId(String name, DbContext dbCtx) {
        String tableName = name;
        String schemaName = null;

        // For "app.orders" the schema is "app" and the table is "orders". A name with no dot, or
        // with a leading or trailing dot, is passed whole as the table with a null schema.
        if (name.contains(".")) {
            if (!name.startsWith(".") && !name.endsWith(".")) {
                String[] split = name.split("\\.");
                schemaName = split[0];
                tableName = split[1];
            }
        }

        return GaussDbSequence.execute(schemaName, tableName, dbCtx);
    }

    // Fills the whole source table; startRecord and maxRecords are not applied
    @Override
    public final void setListData(
            IListSqlContext context, ISimpleAdapter adapter, DataSet dataSet,
            int startRecord, int maxRecords, String srcTable) {
        // The adapter and data set must be non-null and the source table name non-empty before
        // anything is filled.
        AssertKit.notNull(adapter);
        AssertKit.notNull(dataSet);
        AssertKit.notEmpty(srcTable);
        adapter.fill(dataSet, srcTable);
    }

    @Override
    public String monthStrToDate(String columnName, String format) {
        // "yy" gives 1 and "yyyy" gives 3, while a format with no 'y' gives 0 and is rejected.
        int y = format.lastIndexOf('y') - format.indexOf('y');

        if (y != 1 && y != 2 && y != 3) {
            throw new IllegalArgumentException(
                    "指定月份控件的日期格式不合法：" + format + "KingBase数据库年份只能为4位yyyy或2位yy。");
        }

        int m = format.lastIndexOf('M') - format.indexOf('M');
        // A single 'M' may sit anywhere, as in "M/yyyy". A format with no 'M' also gives 0 and
        // passes this check, but the else branch below rejects it.
        if (m != 1 && m != 0) {
            throw new IllegalArgumentException(
                    "指定月份控件的日期格式不合法：" + format + "KingBase数据库月份只能为2位MM或1位M。");
        }

        String afterFormat;
        if (StringUtils.contains(format, "MM")) {
            afterFormat = StringUtils.replace(format, "MM", "mm");
        } else if (StringUtils.contains(format, "M")) {
            afterFormat = StringUtils.replace(format, "M", "mm");
        } else {
            throw new IllegalArgumentException(
                    "指定月份控件的日期格式不合法：" + format + "KingBase数据库月份只能为2位MM或1位M。");
        }

        // The column is wrapped in double quotes as one identifier, without the dot splitting that
        // escapeName does. For example, month with "yyyy-MM" gives to_date("month",'yyyy-mm').
        return String.format("to_date(\"%s\",'%s')", columnName, afterFormat);
    }

    @Override
    public final String escapeName(String name) {
        AssertKit.notEmpty(name, "name不能为空");
        if(name.contains(".")){
            // Each dot-separated part gets its own quotes, so "a.b" becomes "a"."b".
            name = name.replaceAll("\\.", "\".\"");
        }
        return String.format("\"%s\"", name);
    }

    @Override
    public String getLikeEscape(){
        return null;
    }

    @Override
    public final String toString() {
        return DESCRIPTION;
    }
}

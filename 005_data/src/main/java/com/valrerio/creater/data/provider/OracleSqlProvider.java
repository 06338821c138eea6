/*
 * Oracle dialect of ISqlProvider that builds paged list SQL with nested ROWNUM subqueries, both
 * for one table and for a left join of two tables. getLeftJoinListSql first normalizes its clauses
 * through BaseSqlProvider.LeftJoinListSqlContext, then passes them to generateLeftJoinSql; both
 * list methods return the SQL in a NormalListSqlContext. It also maps generic function names to
 * Oracle syntax, rewrites month formats for to_date, takes unique ids from a sequence, and quotes
 * names in double quotes, part by part.
 */
package com.valrerio.creater.data.provider;

import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IListSqlContext;
import com.valrerio.creater.data.ISimpleAdapter;
import com.valrerio.creater.data.ISqlProvider;
import com.valrerio.creater.data.annotation.SqlProvider;
import com.valrerio.creater.data.provider.impl.Sequence;
import com.valrerio.creater.metadata.IFieldInfo;

import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;

/**
 * Oracle8i以及后续版本的数据库SQL生成器
 */
@AlwaysCache
@SqlProvider(author = "dev2", createDate = "2016-10-28", description = "Oracle8i以及后续版本的数据库SQL生成器")
public class OracleSqlProvider implements ISqlProvider
{
    /**
     * 注册名称：Oracle
     */
    public static final String REG_NAME = "Oracle";

    /**
     * 描述
     */
    public static final String DESCRIPTION = "Oracle8i以及后续版本的数据库SQL生成器";

    /**
     * getleftjoinListSql
     * @param selectFields select fields
     * @param keyFields 主键字段信息
     * @param whereClause where语句
     * @param orderBy 排序信息
     * @param start 起始记录号(包含第一条记录)
     * @param max 结束记录号
     * @return 结果
     */
    @Override
    public IListSqlContext getLeftJoinListSql(String selectFields, String selectLeftFields,String leftTableName,
                                          String selectRightFields,String rightTableName,IFieldInfo[] keyFields,
                                          String onClause,String whereClause, String orderBy, int start, int max)
    {
        // The context object reworks the clause strings; its field lists, on, where and order
        // clauses replace the raw arguments, while selectFields, the table names, start and max
        // pass through as given.
        BaseSqlProvider.LeftJoinListSqlContext leftJoinListSqlContext = new BaseSqlProvider.LeftJoinListSqlContext(selectFields,selectLeftFields,leftTableName,selectRightFields,rightTableName,onClause,whereClause,orderBy,start,max);
        selectLeftFields = leftJoinListSqlContext.getSelectLeftFields();
        selectRightFields = leftJoinListSqlContext.getSelectRightFields();
        onClause = leftJoinListSqlContext.getOnClause();
        whereClause = leftJoinListSqlContext.getWhereClause();
        orderBy = leftJoinListSqlContext.getOrderBy();
        String listSql = generateLeftJoinSql(selectFields, selectLeftFields, leftTableName,
                selectRightFields, rightTableName, onClause, whereClause, orderBy, start, max);
        return new NormalListSqlContext(listSql);
    }


    /**
     * generateLeftJoinSql
     * @param selectFields select fields
     * @param selectleftFields 左边表select fields
     * @param leftTableName 左边表名
     * @param selectRightFields 右边表select fields
     * @param rightTableName 右边表名
     * @param  onClause on语句
     * @param whereClause where语句
     * @param orderBy 排序信息
     * @param start 起始记录号(包含第一条记录)
     * @param max 结束记录号
     * @return 结果
     */
    private String generateLeftJoinSql(String selectFields, String selectleftFields, String leftTableName,
                                   String selectRightFields, String rightTableName, String onClause, String whereClause, String orderBy, int start, int max)
    {
        String listSql;
        // A max of 0 means no paging: the join is returned whole.
        if (max == 0)
        {
            // The join sits in a subquery aliased with the left table name, so the outer select
            // fields and where clause refer to it by that name.
            listSql = String.format("SELECT %s " +
                            "FROM (SELECT %s,%s " +
                            "FROM %s main LEFT JOIN %s rightRef %s) %s " +
                            "%s %s",
                    selectFields,
                    selectleftFields,selectRightFields,
                    leftTableName,rightTableName,onClause,
                    leftTableName,
                    whereClause, orderBy);
        }
        else
        {
            // The middle level keeps ROWNUM <= max over the ordered rows as ROWNUMBER_, and the
            // outer level keeps ROWNUMBER_ > start; start 20 and max 30 return rows 21 to 30. The
            // outer filter is needed because ROWNUM > n in a single level yields no rows.
            listSql = String.format("SELECT * FROM (SELECT ROWNUM ROWNUMBER_, DD.* FROM (SELECT %s " +
                            "FROM (SELECT %s,%s " +
                            "FROM %s main LEFT JOIN %s rightRef %s) %s " +
                            "%s %s " +
                            ") " +
                            "DD WHERE ROWNUM <= %d) " +
                            "YY WHERE ROWNUMBER_ > %d",
                    selectFields,
                    selectleftFields,selectRightFields,
                    leftTableName,rightTableName,onClause,
                    leftTableName,
                    whereClause, orderBy, max, start);
        }
        return listSql;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final IListSqlContext getListSql(String selectFields, String tableName, IFieldInfo[] keyFields, String whereClause, String orderBy, int start, int max)
    {
        AssertKit.notEmpty(selectFields, "selectFields");
        AssertKit.notEmpty(tableName, "tableName");
        AssertKit.isTrue(start >= 0, "参数startNum不能为负数，现在的值为%d", start);
        // start counts rows skipped and max is the last row number kept, as in the paging example
        // of generateLeftJoinSql.
        AssertKit.isTrue(max >= 0, "参数endNum不能为负数，现在的值为%d", max);

        // Null clauses become empty so String.format does not write the word null into the SQL.
        whereClause = StringKit.nullToEmpty(whereClause);
        orderBy = StringKit.nullToEmpty(orderBy);

        String listSql;
        // With max 0 the plain select is returned; otherwise start 0 and max 10 yield rows 1 to 10
        // through the same ROWNUM nesting as the join query.
        if (max == 0)
        {
            listSql = String.format("SELECT %s " +
                    "FROM %s " +
                    "%s %s", selectFields,
                    tableName,
                    whereClause, orderBy);
        }
        else
        {
            listSql = String.format("SELECT * FROM (SELECT ROWNUM ROWNUMBER_, DD.* FROM (SELECT %s " +
                    " FROM %s " +
                    "%s %s" +
                    ") " +
                    "DD WHERE ROWNUM <= %d) " +
                    "YY WHERE ROWNUMBER_ > %d", selectFields,
                    tableName,
                    whereClause, orderBy, max, start);
        }

        return new NormalListSqlContext(listSql);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getFunction(String funcName, Object... funcParams)
    {
        AssertKit.notEmpty(funcName);

        // SUBSTRING maps to SUBSTR only with two or three arguments; any other count falls through
        // to the empty string at the end.
        if ("SUBSTRING".equalsIgnoreCase(funcName) && funcParams.length == 3)
        {
            return "SUBSTR(" + funcParams[0] + ", " + funcParams[1] + ", " + funcParams[2] + ")";
        }

        if ("SUBSTRING".equalsIgnoreCase(funcName) && funcParams.length == 2)
        {
            return "SUBSTR(" + funcParams[0] + ", " + funcParams[1] + ")";
        }

        if ("SYSDATE".equalsIgnoreCase(funcName))
        {
            return "SYSDATE";
        }

        if ("LENGTH".equalsIgnoreCase(funcName))
        {
            // The whole argument array goes to MessageFormat, but only {0}, the first argument, is
            // written.
            return MessageFormat.format("LENGTH({0})", funcParams);
        }
        
        //以第三个参数为前缀，拼接第一个参数从第二个参数位置开始的子串
        if("PREFIX_CHANGE".equals(funcName) &&  funcParams.length == 3)
        {
            // Unlike the other names this match is case-sensitive; arguments ("code", 3, "X") give
            // CONCAT('X',SUBSTR(code,3)), with the prefix placed inside single quotes.
            return "CONCAT('"+funcParams[2]+"',SUBSTR("+funcParams[0]+","+funcParams[1]+"))";
        }

        // Unknown names give an empty string rather than an error.
        return "";
    }

    /**
     * monthStrToDate
     * @param columnName columnName
     * @param format format
     * @return 结果
     */
    @Override
    public String monthStrToDate(String columnName, String format)
    {
        // 校验年份格式
        int y = format.lastIndexOf('y') - format.indexOf('y');
        // The span from the first to the last y must be 1 to 3, so "yy" gives 1 and "yyyy" gives
        // 3; a format with no y gives 0 and is rejected.
        if (y != 1 && y != 2 && y != 3)
        {
            throw new IllegalArgumentException("指定月份控件的日期格式不合法：" + format + "mysql数据库年份只能为4位yyyy或2位yy。");
        }

        // 校验月份格式，单个M必须位于末尾
        int m = format.lastIndexOf('M') - format.indexOf('M');
        // A span of 1 accepts MM anywhere; a span of 0 passes only when that single M is the last
        // character, so "yyyy-M" passes and "M/yyyy" fails. With no M, lastIndexOf is -1, which
        // never equals length - 1 for a format that passed the year check, so it throws here.
        if (m != 1 && (m != 0 || format.lastIndexOf('M') != format.length() - 1 ))
        {
            throw new IllegalArgumentException("指定月份控件的日期格式不合法：" + format + "mysql数据库月份只能为2位MM或1位M。");
        }
        // 月份格式转换为mm
        String afterFormat;
        // MM is replaced first so a double M is not turned into four m's.
        if (StringUtils.contains(format, "MM"))
        {
            afterFormat = StringUtils.replace(format, "MM", "mm");
        }
        else if (StringUtils.contains(format, "M"))
        {
            afterFormat = StringUtils.replace(format, "M", "mm");
        }
        else
        {
            throw new IllegalArgumentException("指定月份控件的日期格式不合法：" + format + "mysql数据库月份只能为2位MM或1位M。");
        }
        // The column goes through escapeName, so t.c with "yyyy-MM" gives
        // to_date("t"."c",'yyyy-mm').
        return String.format("to_date(%s,'%s')", escapeName(columnName), afterFormat);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String getUniId(String name, DbContext context)
    {
        String tableName = name;
        String schemaName = null;

        // Only a dot strictly inside the name splits it: "HR.EMP" gives schema HR and table EMP,
        // while "EMP" or ".EMP" keep the whole name as the table with a null schema.
        if (name.contains(".") && !name.startsWith(".") && !name.endsWith("."))
        {
            String[] split = name.split("\\.");

            schemaName = split[0];
            tableName = split[1];
        }

        return Sequence.execute(schemaName, tableName, context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setListData(IListSqlContext context, ISimpleAdapter adapter, DataSet dataSet, int startRecord, int maxRecords, String srcTable)
    {
        // Checks the adapter, data set and source table name, then lets the adapter fill the data
        // set under that table name.
        AssertKit.notNull(adapter);
        AssertKit.notNull(dataSet);
        AssertKit.notEmpty(srcTable);
        adapter.fill(dataSet, srcTable);
    }

    /**
     * 对名称或者别名使用特殊字符修饰
     *
     * @param name 字段名或者表名
     * @return 带特殊字符的名字
     */
    @Override
    public final String escapeName(String name)
    {
        AssertKit.notEmpty(name, "name不能为空");
        if(name.contains("."))
        {
            // Each dot becomes quote-dot-quote, so s.t is output as "s"."t" after the outer quotes
            // are added.
            name = name.replaceAll("\\.", "\".\"");
        }
        return String.format("\"%s\"",name);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLikeEscape()
    {
        return "\\";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isSupportEmptyCheck()
    {
        return false;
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

/*
 * Extends the MySQL SQL generator for KingBase, keeping its unique id and data set filling but
 * quoting names with double quotes instead of backticks, with each part of a dotted name quoted
 * separately. Month columns become to_date calls once the year and month patterns are checked and
 * the month pattern is rewritten to mm.
 */
package com.valrerio.creater.data.provider;

import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.annotation.SqlProvider;

import org.apache.commons.lang3.StringUtils;

/**
 * 人大金仓数据库SQL生成器
 */
@AlwaysCache
@SqlProvider(author = "dev3", createDate = "2023-6-8", description = "人大金仓数据库SQL生成器")
public class KingBaseSqlProvider extends MySqlSqlProvider
{
    /**
     * 注册名称：KingBase
     */
    public static final String REG_NAME = "KingBase";

    /**
     * 描述
     */
    public static final String DESCRIPTION = "KingBase数据库SQL生成器";

    /**
     * {@inheritDoc}
     */
    @Override
    public String monthStrToDate(String columnName, String format)
    {
        // 校验年份格式
        int y = format.lastIndexOf('y') - format.indexOf('y');
        // The span from the first to the last y must be 1 to 3; "yyyy-MM" gives 3 - 0 = 3, while a
        // format with no y gives -1 - -1 = 0 and is rejected.
        if (y != 1 && y != 2 && y != 3)
        {
            throw new IllegalArgumentException("指定月份控件的日期格式不合法：" + format + "KingBase数据库年份只能为4位yyyy或2位yy。");
        }

        // 校验月份格式
        int m = format.lastIndexOf('M') - format.indexOf('M');
        // A span of 0 also passes when there is no M at all, since both indexes are -1; that case
        // reaches the final else below and throws there.
        if (m != 1 && m != 0)
        {
            throw new IllegalArgumentException("指定月份控件的日期格式不合法：" + format + "KingBase数据库月份只能为2位MM或1位M。");
        }
        // 月份格式转换为mm
        String afterFormat;
        // MM is tested first so "yyyy-MM" becomes "yyyy-mm" rather than "yyyy-mmmm".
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
            throw new IllegalArgumentException("指定月份控件的日期格式不合法：" + format + "KingBase数据库月份只能为2位MM或1位M。");
        }
        // to_date("col", 'yyyy-mm')
        return String.format("to_date(\"%s\",'%s')", columnName, afterFormat);
    }

    /**
     * 对名称或者别名使用特殊字符修饰：“name”
     * @param name 字段名或者表名
     * @return 带特殊字符的名字
     */
    @Override
    public final String escapeName(String name)
    {
        AssertKit.notEmpty(name, "name不能为空");
        if(name.contains("."))
        {
            // Each dot becomes a closing and opening quote pair, so s.t ends as "s"."t" once
            // wrapped below.
            name = name.replaceAll("\\.", "\".\"");
        }
        return String.format("\"%s\"", name);
    }

    @Override
    public boolean isSupportEmptyCheck()
    {
        return false;
    }

    /**
     * like语句转义字符串
     *
     * @return 如果数据库不支持，那么直接返回空字符串。
     */
    @Override
    public String getLikeEscape()
    {
        // One backslash character, where the MySQL parent returns two.
        return "\\";
    }
}

/*
 * Reuses the MySqlSqlProvider generation and changes only two things: month-string conversion, and
 * the LIKE escape, which becomes null.
 */
package com.valrerio.creater.data.provider;

import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.creater.data.annotation.SqlProvider;

@AlwaysCache
@SqlProvider(author = "dev_a", createDate = "2023/6/7", description = "MySql数据库SQL生成器")
public class ClickHouseSqlProvider extends MySqlSqlProvider {

    public static final String REG_NAME = "ClickHouse";
    public static final String DESCRIPTION = "ClickHouse数据库SQL生成器";

    @Override
    public String monthStrToDate(String columnName, String format) {
        // The format argument is ignored and the backtick-quoted column is parsed as is, e.g.
        // column m gives parseDateTimeBestEffort(`m`).
        return String.format("parseDateTimeBestEffort(`%s`)", columnName);
    }

    @Override
    public String getLikeEscape() {
        return null;
    }

}

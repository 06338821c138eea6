/*
 * AnnotationDB registration for an SQL generator that inherits all SQL building from the MySQL
 * provider and adds only its registration name and description constants.
 */
package com.valrerio.creater.data.provider;

import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.creater.data.annotation.SqlProvider;

/**
 * AnalyticDB数据库SQL生成器<br/>
 * 沿用MySql的SQL生成方式<br/>
 */
@AlwaysCache
@SqlProvider(
        author = "dev",
        createDate = "2023-6-12",
        description = "AnalyticDB数据库SQL生成器"
)
public class AnalyticDBSqlProvider extends MySqlSqlProvider {
    public static final String REG_NAME = "AnalyticDB";
    public static final String DESCRIPTION = "AnalyticDB数据库SQL生成器";
}

/*
 * Describes one SQL item for SqlSourceConfig: it inherits the expression settings from
 * JuelConfigItem and adds a tableName attribute.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.JuelConfigItem;

/**
 * 执行的Sql语句依赖的Sql项定义
 */
public class SqlSourceSqlConfig extends JuelConfigItem {
    @SimpleAttribute
    private String tableName;

    public final String getTableName() {
        return tableName;
    }
}

/*
 * Wraps a SQLException raised while converting schema data, placing its message in a fixed
 * explanatory text.
 */
package com.valrerio.creater.data.internal;

import java.sql.SQLException;

/**
 * 数据库元数据转换异常<br/>
 */
public class DbSchemaException extends BaseSqlException {

    /**
     * 初始化类<br/>
     */
    public DbSchemaException(SQLException ex) {
        super("数据库元数据转换失败,原因:" + ex.getMessage(), ex);
    }
}

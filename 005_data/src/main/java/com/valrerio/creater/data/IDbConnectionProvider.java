package com.valrerio.creater.data;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 数据库调用连接提供者
 */
public interface IDbConnectionProvider {
    /**
     * 提供数据库连接
     *
     * @return 数据库连接
     * @throws SQLException sql异常
     */
    Connection provide() throws SQLException;

    /**
     * 关闭数据库连接
     *
     * @param conn 数据库连接
     * @throws SQLException sql异常
     */
    void close(Connection conn) throws SQLException;
}

package com.valrerio.creater.data;

import com.valrerio.creater.data.dialect.SqlExceptionType;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 数据库提供者类
 */
public interface IDbProvider {
    /**
     * 执行提交操作，获取数据库特有的返回值含义
     */
    int getCommitResult();

    /**
     * 获取数据处理器
     *
     * @param type 数据类型
     * @return 返回数据类型处理器
     */
    IDbDataTypeHandler getDbTypeHandler(DbDataType type);

    /**
     * Description:解析异常类型
     * @param e - 数据异常
     * @return SqlExceptionType
     */
    SqlExceptionType resolveSqlExceptionType(SQLException e);


    /**
     * Description:处理数据库<code>操作异常</code>，按照数据库指定的异常进行处理
     * @param command  - 数据库命令
     * @param operationName  - 操作名称
     * @param e - 数据库异常
     * @return DbRuntimeException
     */
    DbRuntimeException handleSqlException(DbCommand command, String operationName, SQLException e);


    /**
     * Description:处理数据库<code>操作异常</code>，按照数据库指定的异常进行处理
     * @param operationName - 操作名称
     * @param e - 数据库异常
     * @return DbRuntimeException
     */
    DbRuntimeException handleSqlException(String operationName, SQLException e);

    /**
     * Description:处理数据库<code>操作异常</code>，按照数据库指定的异常进行处理
     * @param sql  - sql
     * @param operationName  - 操作名称
     * @param e - 数据库异常
     * @return DbRuntimeException
     */

    DbRuntimeException handleSqlException(String sql, String operationName, SQLException e);


    /**
     * Description:处理数据库<code>存储过程异常</code>，按照数据库指定的异常进行处理
     * @param cmd - 数据库命令
     * @param e - 数据库异常
     * @return DbRuntimeException
     */
    DbRuntimeException handleProcedureException(StoredProc cmd, SQLException e);


    /**
     * Description:创建数据库链接提供者
     * @param connection - 数据库链接
     * @return IJdbcConnectionHandler
     */
    IJdbcConnectionHandler createJdbcHandler(Connection connection);


    /**
     * Description:打开事务
     * @param handler - 连接处理器
     * @return ITransactionHolder
     */
    ITransactionHolder beginTransaction(IJdbcConnectionHandler handler);

    /**
     * Description:打开事务，根据数据库设置事务等级
     * @param handler - 连接处理器
     * @param isolationLevel 事务等级
     * @return ITransactionHolder
     */
    ITransactionHolder beginTransaction(IJdbcConnectionHandler handler, int isolationLevel);
}

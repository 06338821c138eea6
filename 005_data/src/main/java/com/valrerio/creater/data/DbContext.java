/*
 * Holds one database session for a DbContextConfig: a JDBC connection, its handler and at most one
 * transaction. Contexts are made by DbContextConfig.createDbContext and start closed. open asks
 * the config's connection provider for a connection and builds the JDBC handler at once. The
 * transaction methods, the handler and getConnection all require an open context. close ends any
 * transaction and hands the connection back to the provider, after which open may be called again.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.toolkit.AssertKit;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 数据访问上下文
 * 该类主要包含链接配置并自动包含了数据库配置
 */
public class DbContext {
    private final DbContextConfig config;
    /**
     * A null value is what makes isOpen return false.
     */
    private Connection connection;
    /**
     * Cached per connection; close clears it so that a reopened context builds a handler for its
     * new connection.
     */
    private IJdbcConnectionHandler jdbcConnectionHandler;

    /**
     * Null when no transaction is running; commit, rollback and close reset it so startTransaction
     * can run again.
     */
    private ITransactionHolder currentTransaction;


    DbContext(DbContextConfig config) {
        this.config = config;
    }

    Connection getConnection() {
        // Stops use before open or after close, instead of returning a null connection.
        if (!isOpen()) {
            throw new DataNewException("数据库连接未打开，请先调用open方法", this);
        }
        return connection;
    }


    /**
     * 获取当前数据库/用户
     *
     * @return 数据库名称或用户名称
     */
    public String getSchemaName() {
        Object value = DbUtil.executeScalar("SELECT DATABASE()", this);
        return value.toString();
    }

    IDbProvider getDbProvider() {
        return getContextConfig().getInternalDbProvider();
    }

    ISqlProvider getSqlProvider() {
        return getContextConfig().getInternalSqlProvider();
    }

    /**
     * 获取当前上下文的JDBC处理器
     *
     * @return JDBC处理器
     */
    public IJdbcConnectionHandler getJdbcConnectionHandler() {
        // Created lazily by the configured db provider from the current connection, so calling
        // this on a closed context throws through getConnection.
        if (jdbcConnectionHandler == null) {
            jdbcConnectionHandler = getContextConfig().getInternalDbProvider().createJdbcHandler(getConnection());
        }
        return jdbcConnectionHandler;
    }

    public final boolean isOpen() {
        return connection != null;
    }

    /**
     * 设置当前数据库访问上下文中执行的事务模式
     */
    public final void startTransaction() {
        // A second start without commit or rollback in between throws rather than nesting.
        if (currentTransaction != null) {
            throw new DbRuntimeException("请勿重复启动数据库事务");
        }
        currentTransaction = getDbProvider().beginTransaction(getJdbcConnectionHandler());
    }

    /**
     * 在当前数据库访问上下文中提交当前事务模式下的所有更改
     */
    public final void commit() {
        // Without an active transaction this is a no-op, and the same holds for rollback.
        if (currentTransaction != null) {
            currentTransaction.commit();
            currentTransaction = null;
        }
    }

    public final void rollback() {
        if (currentTransaction != null) {
            currentTransaction.rollback();
            currentTransaction = null;
        }
    }

    /**
     * 打开对数据库的连接
     */
    public final void open() {
        if (isOpen()) {
            throw new DataNewException("链接已经被打开", this);
        }
        try {
            // The provider comes from the config, which by default wraps its pooled data source.
            connection = config.getConnectionProvider().provide();
            //触发JdbcHandler的初始化
            getJdbcConnectionHandler();
        } catch (SQLException ex) {
            // The db provider turns the SQLException into the runtime exception that is thrown,
            // tagged with the operation name.
            throw getDbProvider().handleSqlException("OpenConnection", ex);
        }
    }

    /**
     * 关闭数据库连接并释放对象资源
     */
    public final void close() {
        // An open transaction is closed and dropped here without being committed.
        if (currentTransaction != null) {
            currentTransaction.close();
            currentTransaction = null;
        }

        jdbcConnectionHandler = null;

        // close the connection
        if (connection != null) {
            try {
                // The field is only cleared after the provider's close succeeds; if it throws, the
                // context still reports itself open.
                config.getConnectionProvider().close(connection);
                connection = null;
            } catch (SQLException ex) {
                throw getDbProvider().handleSqlException("CloseConnection", ex);
            }
        }
    }

    /**
     * 创建执行语句
     *
     * @return 执行语句
     */
    public final DbCommand createCommand() {
        // The command is bound to this context but does not open it.
        return new DbCommand(this);
    }

    public final DbContextConfig getContextConfig() {
        return config;
    }

    /**
     * 转义Sql语句中不推荐使用的关键字等
     *
     * @param name 需要转义的名称
     * @return 转义结果
     */
    public final String escapeName(String name) {
        return config.escapeName(name);
    }

    /**
     * 获取批次号等
     *
     * @param name 获取什么类型的id,不同type间id互不影响
     * @return 所要的Id
     */
    public final String getUniId(String name) {
        // Ids are counted separately per name, and generation is passed on to the config's SQL
        // provider along with this context.
        AssertKit.notEmpty(name);
        return config.getUniId(name, this);
    }
}

/*
 * Supplies one shared provider object for ClickHouse connections. Type handlers come from a static
 * map that TypeKit builds once. SQL errors become unchecked DbRuntimeException objects. Each
 * handle method first classifies the SQLException through resolveSqlExceptionType, then asks
 * DbCommandConst for the message that fits the command name and that type. It attaches whatever
 * context the caller has, such as SQL text and parameters, and returns the exception rather than
 * throwing it. Connections are wrapped in a DefaultJdbcConnectionHandler bound to this provider,
 * and transactions are JdbcTransaction objects built around such a handler.
 */
package com.valrerio.creater.data.provider;

import com.valrerio.core.sys.annotation.InstancePlugIn;
import com.valrerio.creater.data.DbCommand;
import com.valrerio.creater.data.DbRuntimeException;
import com.valrerio.creater.data.DefaultJdbcConnectionHandler;
import com.valrerio.creater.data.IDbDataTypeHandler;
import com.valrerio.creater.data.IDbProvider;
import com.valrerio.creater.data.IJdbcConnectionHandler;
import com.valrerio.creater.data.ITransactionHolder;
import com.valrerio.creater.data.JdbcTransaction;
import com.valrerio.creater.data.StoredProc;
import com.valrerio.creater.data.annotation.DbProvider;
import com.valrerio.creater.data.dialect.DataBaseErrorCodes;
import com.valrerio.creater.data.dialect.DbCommandConst;
import com.valrerio.creater.data.dialect.SqlExceptionType;
import com.valrerio.creater.data.type.TypeKit;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/****
 ClickHouse 数据库连接提供者。
 *****/
@InstancePlugIn
@DbProvider(author = "dev_a", createDate = "2023-6-8", description = "ClickHouse数据库连接提供者")
public class ClickHouseDbProvider implements IDbProvider {
    /**
     * Single shared instance; the private constructor keeps other code from creating more.
     */
    public static final IDbProvider INSTANCE;

    static {
        INSTANCE = new ClickHouseDbProvider();
    }

    /**
     * Handler table filled once when the class loads and shared by every lookup.
     */
    private static final Map<DbDataType, IDbDataTypeHandler> map;

    static {
        map = TypeKit.createTypeHandleMap();
    }

    private ClickHouseDbProvider() {
    }

    @Override
    public int getCommitResult() {
        return 1;
    }

    @Override
    public IDbDataTypeHandler getDbTypeHandler(DbDataType dataType) {
        // Yields null for a data type that has no entry in the map.
        return map.get(dataType);
    }

    @Override
    public SqlExceptionType resolveSqlExceptionType(SQLException ex) {
        // ClickHouse errors are classified with the MySQL error code table
        return DataBaseErrorCodes.getInstance()
                .getTypedErrorInfo("MySQL")
                .getExceptionType(ex);
    }

    @Override
    public DbRuntimeException handleSqlException(
            DbCommand command, String commandName, SQLException ex) {
        // The classified type chooses the message, and the original SQLException stays attached as
        // the cause along with the command's text and parameters.
        SqlExceptionType type = resolveSqlExceptionType(ex);
        return new DbRuntimeException(DbCommandConst.getCommandErrorInfo(commandName, type),
                command.getCommandText(), command.getParameters(), ex);
    }

    @Override
    public DbRuntimeException handleSqlException(String commandName, SQLException ex) {
        SqlExceptionType type = resolveSqlExceptionType(ex);
        // Variant for failures with no command object, so only the message and the cause are kept.
        return new DbRuntimeException(DbCommandConst.getCommandErrorInfo(commandName, type), ex);
    }

    @Override
    public DbRuntimeException handleSqlException(
            String commandName, String commandText, SQLException ex) {
        SqlExceptionType type = resolveSqlExceptionType(ex);
        // Keeps the SQL text but no parameters.
        return new DbRuntimeException(DbCommandConst.getCommandErrorInfo(commandName, type),
                commandText, ex);
    }

    @Override
    public DbRuntimeException handleProcedureException(StoredProc proc, SQLException ex) {
        SqlExceptionType type = resolveSqlExceptionType(ex);
        // Stored procedures are reported under the fixed command name "ExecuteStoredProc", with
        // the text and parameters the procedure currently holds.
        return new DbRuntimeException(
                DbCommandConst.getCommandErrorInfo("ExecuteStoredProc", type),
                proc.getCurrentStoredProcText(), proc.getParams(),
                ex);
    }

    @Override
    public IJdbcConnectionHandler createJdbcHandler(Connection connection) {
        return new DefaultJdbcConnectionHandler(this, connection);
    }

    @Override
    public ITransactionHolder beginTransaction(IJdbcConnectionHandler handler) {
        return new JdbcTransaction(handler);
    }

    @Override
    public ITransactionHolder beginTransaction(IJdbcConnectionHandler handler,
                                               int isolationLevel) {
        return new JdbcTransaction(handler, isolationLevel);
    }
}

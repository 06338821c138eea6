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
import com.valrerio.creater.data.type.OracleBlobTypeHandler;
import com.valrerio.creater.data.type.TypeKit;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * Oracle数据库连接提供者
 */
@DbProvider(author = "dev1", createDate = "2016-11-09", description = "Oracle数据库连接提供者")
@InstancePlugIn
public class OracleDbProvider implements IDbProvider
{
    /**
     * 实例对象
     */
    public static final IDbProvider INSTANCE = new OracleDbProvider();

    /**
     * get commit result.
     * @return the result
     */
    @Override
    public int getCommitResult()
    {
        // Commit result for this dialect. MySqlDbProvider returns 1.
        return -2;
    }

    /**
     * 类型映射
     */
    private final static Map<DbDataType, IDbDataTypeHandler> map = TypeKit.createTypeHandleMap();
    /**
     * Runs after INSTANCE is constructed and map is assigned. It replaces the Blob handler from
     * TypeKit with the Oracle one, which requires that map to be mutable.
     */
    static
    {
        map.put(DbDataType.Blob, new OracleBlobTypeHandler());
    }

    /**
     * INSTANCE is built before map and the static block run, so this constructor must not touch
     * map.
     */
    private OracleDbProvider()
    {
    
    }

    /**
     * Resolve the dialect-specific exception type of an SQLException.
     * 
     * @param ex the SQLException
     * @return the corresponding SqlExceptionType
     * @see DataBaseErrorCodes
     */
    @Override
    public SqlExceptionType resolveSqlExceptionType(SQLException ex)
    {
        // Error codes are resolved under the dialect name "Oracle". Every handle method below goes
        // through this lookup.
        return DataBaseErrorCodes.getInstance().getTypedErrorInfo("Oracle").getExceptionType(ex);
    }

    /**
     * handleSqlException.
     * @param command the command
     * @param commandName the commandName
     * @param ex the ex
     * @return the result
     */
    @Override
    public DbRuntimeException handleSqlException(DbCommand command, String commandName, SQLException ex)
    {
        // resolve the exception type
        SqlExceptionType type = resolveSqlExceptionType(ex);
        // command is dereferenced, so it must not be null. Its text and parameters are attached to
        // the exception.
        return new DbRuntimeException(DbCommandConst.getCommandErrorInfo(commandName, type), command.getCommandText(),command.getParameters(), ex);
    }

    /**
     * handleSqlException.
     * @param commandName the commandName
     * @param ex the ex
     * @return the result
     */
    @Override
    public DbRuntimeException handleSqlException(String commandName, SQLException ex)
    {
        // resolve the exception type
        SqlExceptionType type = resolveSqlExceptionType(ex);
        // Carries only the error info and the cause, with no SQL text or parameters.
        return new DbRuntimeException(DbCommandConst.getCommandErrorInfo(commandName, type), ex);
    }

    /**
     * handleSqlException.
     * @param commandName the commandName
     * @param commandText the commandText
     * @param ex the ex
     * @return the result
     */
    @Override
    public DbRuntimeException handleSqlException(String commandName, String commandText, SQLException ex)
    {
        // resolve the exception type
        SqlExceptionType type = resolveSqlExceptionType(ex);
        // The given SQL text is attached, but no parameters.
        return new DbRuntimeException(DbCommandConst.getCommandErrorInfo(commandName, type), commandText, ex);
    }

    /**
     * handleProcedureException.
     * @param proc the proc
     * @param ex the ex
     * @return the result
     */
    @Override
    public DbRuntimeException handleProcedureException(StoredProc proc, SQLException ex)
    {
        // resolve the exception type
        SqlExceptionType type = resolveSqlExceptionType(ex);
        // The command name is fixed to "ExecuteStoredProc" for every procedure failure, and proc
        // must not be null.
        return new DbRuntimeException(DbCommandConst.getCommandErrorInfo("ExecuteStoredProc", type),proc.getCurrentStoredProcText(), proc.getParams(), ex);
    }

    /**
     * get Connection Handler.
     * @return the result
     */
    @Override
    public IJdbcConnectionHandler createJdbcHandler(Connection connection)
    {
        // A new handler is created on each call and bound to this provider.
        return new DefaultJdbcConnectionHandler(this, connection);
    }

    /**
     * beginTransaction
     * @param connectionHandler the connectionHandler
     * @return the result
     */
    @Override
    public ITransactionHolder beginTransaction(IJdbcConnectionHandler connectionHandler)
    {
        return new JdbcTransaction(connectionHandler);
    }

    /**
     * beginTransaction.
     * @param connectionHandler the connectionHandler
     * @param isolationLevel the isolationLevel
     * @return the result
     */
    @Override
    public ITransactionHolder beginTransaction(IJdbcConnectionHandler connectionHandler, int isolationLevel)
    {
        // isolationLevel is passed through unchanged; no range check happens here.
        return new JdbcTransaction(connectionHandler, isolationLevel);
    }

    /**
     * get Db Type Handler.
     * @param dataType the DbDataType
     * @return the result
     */
    @Override
    public IDbDataTypeHandler getDbTypeHandler(DbDataType dataType)
    {
        // Blob resolves to OracleBlobTypeHandler because of the static block. Types absent from
        // the map yield null.
        return map.get(dataType);
    }
}

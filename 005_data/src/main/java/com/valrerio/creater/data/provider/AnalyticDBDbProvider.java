/*
 * Database provider for AnalyticDB, exposed as a single shared instance behind a private
 * constructor. Each SQLException is classified through the AnalyticDB error-code configuration. It
 * is then wrapped in a DbRuntimeException together with the command text and parameters when these
 * are known. Type handlers come from one static map. The provider also creates the default JDBC
 * connection handler and JdbcTransaction objects.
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

/**
 * AnalyticDB数据库连接提供者<br/>
 */
@InstancePlugIn
@DbProvider(
		author = "dev", createDate = "2023-06-12", description = "AnalyticDB数据库连接提供者"
)
public class AnalyticDBDbProvider implements IDbProvider {
	/**
	 * 单例变量<br/>
	 */
	public static final IDbProvider INSTANCE = new AnalyticDBDbProvider();

	/**
	 * Built once by TypeKit and shared by every call to getDbTypeHandler.
	 */
	private static final Map<DbDataType, IDbDataTypeHandler> map = TypeKit.createTypeHandleMap();

	/**
	 * 初始化类<br/>
	 */
	private AnalyticDBDbProvider() {
	}

	/**
	 * 成功提交事务时的返回值<br/>
	 */
	@Override
	public int getCommitResult() {
		return 1;
	}

	@Override
	public IDbDataTypeHandler getDbTypeHandler(DbDataType dataType) {
		// Plain map lookup, so a type without an entry yields null.
		return map.get(dataType);
	}

	/**
	 * 按AnalyticDB的错误码配置解析异常类型<br/>
	 */
	@Override
	public SqlExceptionType resolveSqlExceptionType(SQLException ex) {
		// Fetches the error-code table registered under AnalyticDB on each call and classifies the
		// exception against it.
		return DataBaseErrorCodes.getInstance().getTypedErrorInfo("AnalyticDB").getExceptionType(ex);
	}

	/**
	 * Returns the wrapped exception rather than throwing it. The message combines the operator
	 * name with the resolved type, and the command's text and parameters travel with the original
	 * cause.
	 */
	@Override
	public DbRuntimeException handleSqlException(DbCommand command, String operator, SQLException ex) {
		SqlExceptionType exType = this.resolveSqlExceptionType(ex);

		return new DbRuntimeException(
				DbCommandConst.getCommandErrorInfo(operator, exType), command.getCommandText(),
				command.getParameters(), ex
		);
	}

	/**
	 * Variant without a command, keeping only the typed message and the cause.
	 */
	@Override
	public DbRuntimeException handleSqlException(String operator, SQLException ex) {
		SqlExceptionType exType = this.resolveSqlExceptionType(ex);

		return new DbRuntimeException(DbCommandConst.getCommandErrorInfo(operator, exType), ex);
	}

	/**
	 * Variant that keeps the SQL text but no parameters.
	 */
	@Override
	public DbRuntimeException handleSqlException(String operator, String commandText, SQLException ex) {
		SqlExceptionType exType = this.resolveSqlExceptionType(ex);

		return new DbRuntimeException(DbCommandConst.getCommandErrorInfo(operator, exType), commandText, ex);
	}

	/**
	 * 处理存储过程执行异常 <br/>
	 */
	@Override
	public DbRuntimeException handleProcedureException(StoredProc procedure, SQLException ex) {
		SqlExceptionType exType = this.resolveSqlExceptionType(ex);

		// Uses the fixed operator name ExecuteStoredProc and records the procedure's current text
		// and parameters.
		return new DbRuntimeException(DbCommandConst.getCommandErrorInfo("ExecuteStoredProc", exType),
				procedure.getCurrentStoredProcText(), procedure.getParams(), ex
		);
	}

	/**
	 * 获取数据库连接的连接处理器<br/>
	 */
	@Override
	public IJdbcConnectionHandler createJdbcHandler(Connection connection) {
		// Each call wraps the given connection in a new handler bound to this provider.
		return new DefaultJdbcConnectionHandler(this, connection);
	}

	@Override
	public ITransactionHolder beginTransaction(IJdbcConnectionHandler handler) {
		return new JdbcTransaction(handler);
	}

	/**
	 * Passes the isolation level through to the transaction; the overload above leaves it to
	 * JdbcTransaction's own default.
	 */
	@Override
	public ITransactionHolder beginTransaction(IJdbcConnectionHandler handler, int isolationLevel) {
		return new JdbcTransaction(handler, isolationLevel);
	}
}

/*
 * Wraps a call to a named stored procedure through a JDBC CallableStatement. Callers set an
 * optional return type and add parameters, then run executeStoredProc for an update count or
 * executeDataSet to fill a DataSet. Each run builds the call text, which is generated placeholders
 * unless setStoredProcText supplied the text. prepareStatement then registers out parameters and
 * binds inputs, the call executes, and setParameter copies the out values back into the parameters
 * and into outResMap. Failures are recorded through SqlLog and rethrown as runtime exceptions, and
 * the statement is closed in finally.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.impl.OracleBlobDataParameter;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.google.common.base.Joiner;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 数据库中存储过程的封装类
 *
 */
public class StoredProc {
	private final String procName;
	private final DbContext context;
	/**
	 * Null unless setReturnParam was called; when set, it takes JDBC position 1 and shifts every
	 * other parameter position by one.
	 */
	private DbDataParameter returnParam;
	private DbParameterList params;
	private String currentStoredProcText;
	/**
	 * Once true, the supplied call text is used for every run and the generated text is not
	 * rebuilt.
	 */
	private boolean setProcText = false;
	/**
	 * Created on the first out value and never cleared, so it keeps entries from earlier runs;
	 * stays null when no Output or InputOutput parameter is present.
	 */
	private Map<String, Object> outResMap;

	public StoredProc(String procName, DbContext context) {
		this.procName = procName;
		this.context = context;
		this.params = new DbParameterList();
	}

	/**
	 * 获取当前数据库的存储过程文本
	 * 
	 * @return 存储过程文本
	 */
	private String getStoredProcText() {
		// Example: for procedure P with a return type and two params the result is "{? = call P
		// (?, ?)}"; with neither it is "{call P}".
		if (returnParam == null && params.getCount() == 0)
			return String.format("{call %s}", this.procName);
		
		String returnStr = "";
		boolean needReturn = returnParam != null;
		if (needReturn) {
			returnStr = "? = ";
		}
		List<String> list = Collections.nCopies(params.getCount(), "?");
		Joiner joiner = Joiner.on(", ").skipNulls();
		String param = joiner.join(list);
		// Handles a return value with no params, giving "{? = call P}" without empty parentheses.
		if (!"".equals(param)) {
			param = " (" + param + ")";
		}
		return String.format("{%scall %s%s}", returnStr, this.procName, param);
	}

	/**
	 * 存储过程文本
	 * 
	 * @param callSql
	 *            存储过程文本
	 */
	public void setStoredProcText(String callSql) {
		AssertKit.notEmpty(callSql);
		
		currentStoredProcText = callSql;
		setProcText = true;
	}

	final CallableStatement getCallableStatement() throws SQLException {
		Connection conn = this.context.getConnection();
		// Generated text is rebuilt on every call, so parameters added since the last run are
		// counted.
		if (!setProcText) {
			currentStoredProcText = getStoredProcText();
		}
		return conn.prepareCall(currentStoredProcText);
	}

	/**
	 * 存储过程名称
	 * 
	 * @return 存储过程名称
	 */
	public final String getProcName() {
		return this.procName;
	}

	/**
	 * 当前存储过程文本
	 * 
	 * @return 存储过程文本
	 */
	public String getCurrentStoredProcText() {
		if (StringKit.isEmpty(currentStoredProcText)) {
			return getStoredProcText();
		}
		return currentStoredProcText;
	}

	/**
	 * 存储过程参数列表
	 * 
	 * @return 存储过程参数列表
	 */
	public DbParameterList getParams() {
		return this.params;
	}

	/**
	 * 数据库连接上下文
	 * 
	 * @return 数据库连接上下文
	 */
	public final DbContext getContext() {
		return this.context;
	}

	/**
	 * 设置存储过程返回值类型
	 * 
	 * @param val
	 *            返回值类型
	 */
	public final void setReturnParam(DbDataType val) {
		AssertKit.notNull(val);
		
		DbDataParameter param = DbDataParameter.createParameter(val);
		param.setDirection(ParameterDirection.ReturnValue);
		this.returnParam = param;
	}

	/**
	 * 在存储过程中使用，添加一个参数
	 * 
	 * @param paramName  参数名称
	 * @param direction  参数方向
	 * @param val        参数类型
	 * @param value      参数值
	 * @return           存储过程内的单个参数对象
	 */
	public final DbDataParameter addParam(String paramName, ParameterDirection direction, DbDataType val, Object value) {
		DbDataParameter param = addParam(paramName, direction, val);
		param.setValue(value);
		return param;
	}
	
	/**
	 * 在存储过程中使用，添加一个参数
	 * 
	 * @param paramName
	 *            参数名称
	 * @param direction
	 *            参数方向
	 * @param val
	 *            参数类型
	 * @return 存储过程内的单个参数对象
	 */
	public final DbDataParameter addParam(String paramName, ParameterDirection direction, DbDataType val) {
		AssertKit.notEmpty(paramName);
		AssertKit.notNull(direction);
		AssertKit.notNull(val);
		// A return value goes through setReturnParam because it needs the fixed first placeholder,
		// not a slot in params.
		AssertKit.isTrue(direction != ParameterDirection.ReturnValue, "请用setReturnParam设置返回参数");

		DbDataParameter param = DbDataParameter.createParameter(val);
		param.setParameterName(paramName);
		param.setDirection(direction);
		
		this.params.add(param);
		
		return param;
	}
	
	/**
	 * 在存储过程中使用，添加一个参数
	 * 
	 * @param paramName
	 *            参数名称
	 * @param direction
	 *            参数方向
	 * @return 存储过程内的单个参数对象
	 */
	public final DbDataParameter addParam(String paramName, ParameterDirection direction) {
		return addParam(paramName, direction, DbDataType.String);
	}

	/**
	 * 在存储过程中使用，添加一个参数
	 * 
	 * @param paramName
	 *            参数名称
	 * @return 存储过程内的单个参数对象
	 */
	public final DbDataParameter addParam(String paramName) {
		return addParam(paramName, ParameterDirection.Input);
	}

	/**
	 * 根据参数名获得参数值
	 * 
	 * @param paramName
	 *            参数名称
	 * @return 参数值
	 */
	public final Object getValue(String paramName) {
		// An unknown name gives null here, and setValue ignores it.
		DbDataParameter param = this.params.getItem(paramName);
		return param == null ? null : param.getValue();
	}

	/**
	 * 设置参数的值
	 * 
	 * @param paramName
	 *            参数名称
	 * @param value
	 *            参数值
	 */
	public final void setValue(String paramName, Object value) {
		DbDataParameter param = this.params.getItem(paramName);
		if (param != null)
			param.setValue(value);
	}

	/**
	 * Must run after execution: reads the return value from position 1, then each Output or
	 * InputOutput parameter from its index plus the offset, e.g. index 2 is read from 3 when a
	 * return value exists.
	 */
	private void setParameter(CallableStatement stmt) throws SQLException {
		int start = 0;
		if (this.returnParam != null) {
			this.returnParam.setValue(this.returnParam.getValue(stmt, 1));
			start = 1;
		}
		for (DbDataParameter parameter : params) {
			ParameterDirection direction = parameter.getDirection();
			if (direction == ParameterDirection.Output || direction == ParameterDirection.InputOutput) {
				parameter.setValue(parameter.getValue(stmt, parameter.getIndex() + start));

				if (outResMap == null) {
					outResMap = new HashMap<String, Object>();
				}
				outResMap.put(parameter.getParameterName(), parameter.getValue());
			}
		}
	}

	private CallableStatement prepareStatement() throws SQLException {
		CallableStatement stmt = getCallableStatement();
		int start = 0;
		if (this.returnParam != null) {
			// The return slot is registered first because it is placeholder 1 in "{? = call ...}".
			stmt.registerOutParameter(1, MetaDataUtil.convertDbDataType(this.returnParam.getDataType()));
			start = 1;
		}
		for (DbDataParameter parameter : params) {
			ParameterDirection direction = parameter.getDirection();
			if (direction == ParameterDirection.Output || direction == ParameterDirection.InputOutput) {
				stmt.registerOutParameter(parameter.getIndex() + start,
						(MetaDataUtil.convertDbDataType(parameter.getDataType())));
			}
			if (direction == ParameterDirection.Input || direction == ParameterDirection.InputOutput) {
				// With an Oracle provider, Blob inputs are bound through the shared
				// OracleBlobDataParameter instance rather than through the parameter itself.
				if (parameter.getDataType() == DbDataType.Blob && isOracle()) {
					parameter = OracleBlobDataParameter.INSTANCE;
				}
				parameter.setValue(stmt, start);
			}
		}

		return stmt;
	}

	private boolean isOracle() {
		// Oracle is detected by an exact match of the configured provider name with
		// "OracleDbProvider".
		return StringUtils.equals("OracleDbProvider", this.context.getContextConfig().getDbProvider());
	}

	/**
	 * 获取存储过程输出参数
	 * 
	 * @return 存储过程输出参数
	 */
	public Map<String, Object> getOutResMap() {
		return outResMap;
	}

	/**
	 * 获取存储过程的返回值
	 * 
	 * @return 返回值，没有设置返回值类型时为 null
	 */
	public Object getReturnValue() {
		return returnParam == null ? null : returnParam.getValue();
	}

	/**
	 * Requires the context to be closed beforehand because this method opens it and always closes
	 * it in finally; out values are read only after fillDataSet has run.
	 */
	public void executeDataSet(String srcTable, DataSet dataSet) {
		if (this.context.isOpen()) {
			throw new DataNewException("在FillDataSet之前，请关闭connection链接", this);
		}

		CallableStatement smt = null;
		ISqlTrace trace = null;
		try {
			this.context.open();
			if (setProcText) {
				trace = SqlLog.trace(currentStoredProcText, params);
			} else {
				trace = SqlLog.trace(this.procName, params);
			}
			smt = prepareStatement();

			DbCommand command = new DbCommand(this.context);
			command.fillDataSet(srcTable, dataSet, smt);

			setParameter(smt);
			trace.success();
		} catch (SQLException ex) {
			if (trace != null) {
				trace.fail(ex);
			} else {
				// When the failure came before any trace existed, a trace is started here only to
				// record the failure.
				trace = SqlLog.trace(getStoredProcText(), params);
				trace.fail(ex);
			}
			// SQL state S1009 gets a message saying the procedure is missing or its parameters are
			// wrong; other SQL errors go to the provider's handler.
			if ("S1009".equals(ex.getSQLState()))
				throw new DbRuntimeException("存储过程[" + getProcName() + "]存在异常，存储过程不存在或者参数异常", ex);
			throw getContext().getDbProvider().handleProcedureException(this, ex);
		} catch (Exception ex) {
			if (trace != null) {
				trace.fail(ex);
			} else {
				trace = SqlLog.trace(getStoredProcText(), params);
				trace.fail(ex);
			}
			throw new DbRuntimeException("存储过程[" + getProcName() + "]存在异常", getStoredProcText(), getParams(), ex);
		} finally {
			try {
				if (smt != null)
					smt.close();
				// Errors on close are swallowed so they do not replace the result or the exception
				// already in flight.
				this.context.close();
			} catch (SQLException ex) {
			}
		}
	}

	/**
	 * 执行存储过程，经常用于数据更新
	 * 
	 * @return 更新数据的行数
	 */
	public int executeStoredProc() {
		CallableStatement smt = null;
		// Remembers whether the caller already had the connection open, so the finally block
		// closes only a connection this method opened itself.
		boolean isOpen = this.context.isOpen();
		ISqlTrace trace = null;
		try {
			if (!isOpen) {
				this.context.open();
			}
			if (setProcText) {
				trace = SqlLog.trace(currentStoredProcText, params);
			} else {
				trace = SqlLog.trace(this.procName, params);
			}
			smt = prepareStatement();
			// setParameter follows executeUpdate because out values exist only after the call has
			// run.
			int result = smt.executeUpdate();
			setParameter(smt);
			trace.success();
			return result;
		} catch (SQLException ex) {
			if (trace != null) {
				trace.fail(ex);
			} else {
				trace = SqlLog.trace(getStoredProcText(), params);
				trace.fail(ex);
			}
			if ("S1009".equals(ex.getSQLState()))
				throw new DbRuntimeException("存储过程[" + getProcName() + "]存在异常，存储过程不存在或者参数异常", ex);
			throw getContext().getDbProvider().handleProcedureException(this, ex);
		} catch (Exception ex) {
			if (trace != null) {
				trace.fail(ex);
			} else {
				trace = SqlLog.trace(getStoredProcText(), params);
				trace.fail(ex);
			}
			throw new DbRuntimeException("存储过程[" + getProcName() + "]存在异常", getStoredProcText(), getParams(), ex);
		} finally {
			try {
				if (smt != null)
					smt.close();
				if (!isOpen) {
					this.context.close();
				}
			} catch (SQLException ex) {
			}
		}
	}
}

/*
 * Decides per call whether a SQL statement gets logged, and hands out a trace object for it.
 * Tracing is on when the process-wide level set by init is not None, or when a per-thread override
 * set by startTraceExecute is present. In both cases it also needs the application's current trace
 * to be tracing; otherwise callers get a shared trace that does nothing. startTraceExecute and
 * stopTraceExecute open and close a scene that keeps only SQL-marked entries, and they must be
 * paired on the same thread because the override lives in a ThreadLocal.
 */
package com.valrerio.creater.data;

import com.valrerio.core.log.LogFactory;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.GlobalVariable;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.trace.LogMark;
import com.valrerio.core.trace.LogTraceInfo;

/**
 * 数据库SQL日志跟踪工具类
 *
 */
public class SqlLog {
	
	/**
	 * Shared trace returned when tracing is off: its getters return null and its success, fail and
	 * addBatch calls do nothing, so callers can use the result without checking.
	 */
	private static final ISqlTrace NO_TRACE = new ISqlTrace() {
		public String getTraceId() {
			return null;
		}
		public String getCommandText() {
			return null;
		}
		public DbParameterList getParameters() {
			return null;
		}
		public SqlTraceLevel getTraceLevel() {
			return null;
		}
		public void addBatch(DataRow dr) {
		}
		public void success() {
		}
		public void fail(Exception e) {
		}
	};
	
	/**
	 * SQL追踪级别
	 */
	private static SqlTraceLevel traceLevel = SqlTraceLevel.None;

	/**
	 * Per-thread override: any non-null value turns tracing on for that thread, even when the
	 * global level is None.
	 */
	private static ThreadLocal<SqlTraceLevel> internal = new ThreadLocal<SqlTraceLevel>();

	/**
	 * 启动相关信息跟踪
	 * @param sql SQL文本
	 * @param parameters 参数
	 * @return 跟踪信息
	 */
	public static ISqlTrace trace(String sql, DbParameterList parameters) {
		SqlTraceLevel sqlTraceLevel = internal.get();
		if ((sqlTraceLevel != null || traceLevel != SqlTraceLevel.None) 
				&& BaseApplication.getBase().getBaseVariable()
				.getCurrentTrace().isTracing()) {
			return new DefaultSqlTrace(sql, parameters,
					LogFactory.get(SqlLog.class));
		} else {
			return NO_TRACE;
		}
	}

	/**
	 * 初始化
	 * 
	 * @param traceLevel
	 */
	public static void init(SqlTraceLevel traceLevel) {
		AssertKit.notNull(traceLevel);

		SqlLog.traceLevel = traceLevel;
	}

	/**
	 * 启动SQL执行跟踪（内部使用）
	 */
	public static void startTraceExecute() {
		internal.set(SqlTraceLevel.Execute);

		GlobalVariable baseVariable = BaseApplication.getBase()
				.getBaseVariable();
		baseVariable.startTrace();
		baseVariable.getCurrentTrace().startScene(
				"TraceSqlExecute",
				(LogTraceInfo traceInfo) -> traceInfo.getMark() == LogMark.SQL
		);
	}

	/**
	 * 停止SQL执行跟踪（内部使用）
	 */
	public static void stopTraceExecute() {
		// The value is removed rather than set to None because trace only tests for null, so any
		// stored value would keep tracing on.
		internal.remove();

		GlobalVariable baseVariable = BaseApplication.getBase()
				.getBaseVariable();
		baseVariable.getCurrentTrace().stopScene("TraceSqlExecute");
		baseVariable.stopTrace();
	}

}

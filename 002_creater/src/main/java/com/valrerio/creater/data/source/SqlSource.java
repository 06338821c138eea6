/*
 * Runs a list of SQL statements, each bound to a table name, and loads their results into the
 * source's data set. Statements come from addItem, called by the convenience constructors or, in
 * the config constructor, with each SQL item evaluated as a JUEL expression. doAction selects them
 * in the order added and may hand the data set to the caller info. It then adds a success result
 * and returns the data set as output.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.ActionResultData;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.SqlSelector;
import com.valrerio.creater.data.source.config.SqlSourceConfig;
import com.valrerio.creater.data.source.config.SqlSourceSqlConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;
import com.google.common.base.Strings;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SqlSource extends BaseDbSource
{
	protected final void setSuccessMessage(String value) {
		successMessage = value;
	}
	protected final void setUseCallerInfo(boolean value) {
		useCallerInfo = value;
	}

	private final List<Map.Entry<String, String>> sqlList = new ArrayList<>();
	private String successMessage;
	private boolean useCallerInfo;

	public SqlSource() {
		this(null, false, "");
	}

	public SqlSource(String sql, String table) {
		this(sql, table, null, false, "");
	}

	/**
	 * A null or empty context name leaves the context unset here, so getContext returns whatever
	 * the base class holds.
	 */
	public SqlSource(String contextName, boolean useCallerInfo, String successMessage) {
		if (!Strings.isNullOrEmpty(contextName)) {
			setContext(DbContextUtil.createDbContext(contextName));
		}

		this.useCallerInfo = useCallerInfo;
		this.successMessage = successMessage;
	}

	public SqlSource(String sql, String table, String contextName, boolean useCallerInfo, String successMessage) {
		this(contextName, useCallerInfo, successMessage);
		addItem(sql, table);
	}

	public SqlSource(SqlSourceConfig cfg) {
		// The context is set before the SQL expressions run, so the source bound as Source already
		// carries it.
		if (cfg.getContext() != null) {
			setContext(cfg.getContext().createDbContext());
		}
		if (cfg.getSqls() != null) {
			for (SqlSourceSqlConfig item : cfg.getSqls()) {
				String sql = JuelExpression.execute(item, new JuelContext("Source", this));
				addItem(sql, item.getTableName());
			}
		}

		this.useCallerInfo = cfg.isUseCallerInfo();
		if (cfg.getSuccessMessage() != null) {
			this.successMessage = cfg.getSuccessMessage().toString();
		}
	}

	public final String getSuccessMessage() {
		return successMessage;
	}
	public final boolean isUseCallerInfo() {
		return useCallerInfo;
	}

	public final void addItem(String sql, String tableName) {
		AssertKit.notEmpty(sql);
		AssertKit.notEmpty(tableName);

		// Entries keep the SQL as key and the table name as value; duplicates are kept and
		// selected twice.
		sqlList.add(Maps.immutableEntry(sql, tableName));
	}

	@Override
	public OutputData doAction(IInputData inputData) {
		if (sqlList != null) {
			SqlSelector selector = new SqlSelector(getContext(), getDataSet());
			for (Map.Entry<String, String> item : sqlList) {
				selector.select(item.getValue(), item.getKey());
			}
		}

		if (useCallerInfo) {
			inputData.getCallerInfo().addInfo(getDataSet());
		}

		// A missing message becomes an empty string, so the success result is added in every case.
		String msg = successMessage == null ? "" : successMessage;
		ActionResultData.createSuccessResult(msg).addToDataSet(getDataSet());

		return OutputData.create(getDataSet());
	}
}

/*
 * Runs SELECT statements against a database context and loads the rows into named tables of a host
 * DataSet. Every select overload runs through one reused DbCommand obtained from getCommand. The
 * builder overloads first append a WHERE clause and optional ordering text. The selectRow and
 * trySelectRow variants wrap a select in an action and pass it to InternalDbUtil together with the
 * host DataSet and table name. setSql and the fill methods form a two-step path: setSql prepares
 * the command, then fill loads it into a DataSet the caller chooses.
 */
package com.valrerio.creater.data;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.impl.IDbAction;
import com.valrerio.creater.data.impl.InternalDbUtil;
import com.google.common.base.Strings;

/**
 * 提供底层选择式SQL执行者
 *
 */
public class SqlSelector implements IDbDataSource, ISimpleAdapter {

	private DataSet hostDataSet;

	private DbContext context;
	
	private DbCommand command;
	
	/**
	 * Applied only when the command is first created, so a strategy set after the first query does
	 * not reach the cached command.
	 */
	private IFieldNickNameStrategy nickNameStrategy;

	/**
	 * 构造函数
	 * @param context 数据上下文对象
	 * @param dataSet 主DataSet对象
	 */
	public SqlSelector(DbContext context, DataSet dataSet) {
		AssertKit.notNull(context);
		AssertKit.notNull(dataSet);
		
		this.context = context;
		this.hostDataSet = dataSet;
	}
	
	/**
	 * 字段别名策略
	 * 
	 * @return 字段别名策略
	 */
	public IFieldNickNameStrategy getNickNameStrategy() {
		return nickNameStrategy;
	}

	/**
	 * 设置字段别名策略
	 * 
	 * @param nickNameStrategy
	 *            字段别名策略
	 */
	public void setNickNameStrategy(IFieldNickNameStrategy nickNameStrategy) {
		this.nickNameStrategy = nickNameStrategy;
	}
	
	/**
	 * Lazily creates the single command; on later calls it keeps the command but empties its
	 * parameter list, so values from a previous query do not carry over.
	 */
	private final DbCommand getCommand() {
		if (command == null) {
			command = new DbCommand(context);
			if (nickNameStrategy != null) {
				command.setFieldNickNameStrategy(nickNameStrategy);
			}
		} else {
			command.getParameters().clear();
		}
		
		return command;
	}
	
	/**
	 * 数据库连接上下文
	 */
	public final DbContext getContext() {
		return context;
	}

	public final DataSet getDataSet() {
		return hostDataSet;
	}

	/**
	 * 获取主表
	 * 
	 * @param hostTableName
	 *            表名
	 * @return 主表
	 */
	public final DataTable getHostTable(String hostTableName) {
		AssertKit.notEmpty(hostTableName);
		return getDataSet().getTables().getItem(hostTableName);
	}

	/**
	 * 执行SELECT语句
	 * 
	 * @param tableName
	 *            数据集表名
	 * @param selectSql
	 *            SELECT语句
	 */
	public final void select(final String tableName, final String selectSql) {
		AssertKit.notEmpty(tableName);
		AssertKit.notEmpty(selectSql);
		
		DbCommand command = getCommand();
		command.setCommandText(selectSql);
		command.fillDataSet(tableName, hostDataSet);
	}
	
	/**
	 * 执行SELECT语句，从DataSet中选择一行
	 * 
	 * @param tableName
	 *            数据集表名
	 * @param selectSql
	 *            SELECT语句
	 */
	public final DataRow selectRow(final String tableName, final String selectSql) {
		return InternalDbUtil.selectRow(() -> {
			select(tableName, selectSql);
		}, getDataSet(), tableName);
	}

	/**
	 * 执行SELECT语句，从DataSet中选择一行
	 * 
	 * @param tableName
	 *            数据集表名
	 * @param selectSql
	 *            SELECT语句
	 */
	public final DataRow trySelectRow(final String tableName, final String selectSql) {
		return InternalDbUtil.trySelectRow(new IDbAction() {
			public void doAction() {
				select(tableName, selectSql);
			}
		}, getDataSet(), tableName);
	}
	/**
	 * 执行SELECT语句(重载)
	 * 
	 * @param tableName
	 *            数据集表名
	 * @param selectSql
	 *            SELECT语句
	 */
	public final void select(final String tableName, final String selectSql, final DbParameterList parameterList) {
		AssertKit.notEmpty(tableName);
		AssertKit.notEmpty(selectSql);
		AssertKit.notNull(parameterList);

		DbCommand command = getCommand();
		command.setCommandText(selectSql);
		// An empty list takes the parameterless fill path, so a list with no entries behaves
		// exactly like the two-argument select.
		if (!parameterList.isEmpty()) {
			command.fillDataSet(tableName, hostDataSet, parameterList);
		} else {
			command.fillDataSet(tableName, hostDataSet);
		}
	}	
	
	/**
	 * 执行SELECT语句，从DataSet中选择一行
	 * 
	 * @param tableName
	 *            数据集表名
	 * @param selectSql
	 *            SELECT语句
	 */
	public final DataRow selectRow(final String tableName, final String selectSql, final DbParameterList dbParams) {
		return InternalDbUtil.selectRow(new IDbAction() {
			public void doAction() {
				select(tableName, selectSql, dbParams);
			}
		}, getDataSet(), tableName);
	}

	/**
	 * 执行SELECT语句，从DataSet中选择一行
	 * 
	 * @param tableName
	 *            数据集表名
	 * @param selectSql
	 *            SELECT语句
	 */
	public final DataRow trySelectRow(final String tableName, final String selectSql, final DbParameterList dbParams) {
		return InternalDbUtil.trySelectRow(new IDbAction() {
			public void doAction() {
				select(tableName, selectSql, dbParams);
			}
		}, getDataSet(), tableName);
	}
	
	public final void select(final String tableName, final String selectSql, final IParamBuilder builder) {
		AssertKit.notEmpty(tableName);
		AssertKit.notEmpty(selectSql);
		AssertKit.notNull(builder);

		// With no condition text the builder's parameters are ignored; otherwise its SQL follows
		// WHERE, e.g. "SELECT * FROM T" and "ID = ?" become "SELECT * FROM T WHERE ID = ?".
		if (Strings.isNullOrEmpty(builder.getSql())) {
			select(tableName, selectSql);
		} else {
			select(tableName, selectSql + " WHERE " + builder.getSql(), builder.getParameters());
		}
	}
	
	/**
	 * 执行SELECT语句，从DataSet中选择一行
	 * 
	 * @param tableName
	 *            数据集表名
	 * @param selectSql
	 *            SELECT语句
	 */
	public final DataRow selectRow(final String tableName, final String selectSql, final IParamBuilder builder) {
		return InternalDbUtil.selectRow(new IDbAction() {
			public void doAction() {
				select(tableName, selectSql, builder);
			}
		}, getDataSet(), tableName);
	}

	/**
	 * 执行SELECT语句，从DataSet中选择一行
	 * 
	 * @param tableName
	 *            数据集表名
	 * @param selectSql
	 *            SELECT语句
	 */
	public final DataRow trySelectRow(final String tableName, final String selectSql, final IParamBuilder builder) {
		return InternalDbUtil.trySelectRow(new IDbAction() {
			public void doAction() {
				select(tableName, selectSql, builder);
			}
		}, getDataSet(), tableName);
	}
	
	/**
	 * Builds a suffix from an optional WHERE clause and optional orderBy text appended verbatim
	 * after a space, so orderBy must carry its own ORDER BY keywords; e.g. condition "A = ?" with
	 * orderBy "ORDER BY A" gives selectSql + " WHERE A = ? ORDER BY A".
	 */
	public final void select(final String tableName, final String selectSql, 
			final IParamBuilder builder, final String orderBy) {
		AssertKit.notEmpty(tableName);
		AssertKit.notEmpty(selectSql);
		AssertKit.notNull(builder);

		StringBuilder sqlBuilder = new StringBuilder();
		if (!Strings.isNullOrEmpty(builder.getSql())) {
			sqlBuilder.append(" WHERE ").append(builder.getSql());
		}
		if (!Strings.isNullOrEmpty(orderBy)) {
			sqlBuilder.append(" ").append(orderBy);
		}
		String sql = sqlBuilder.toString();
		// The parameterless overload is used only when both parts are empty; an orderBy alone
		// still goes through the builder's parameter list.
		if (Strings.isNullOrEmpty(sql)) {
			select(tableName, selectSql);
		} else {
			select(tableName, selectSql + sql, builder.getParameters());
		}
	}
	
	@Override
	public String toString() {
		return context.getContextConfig().getName() + "的SqlSelector";
	}

	public String getSelectSql() {
		// Returns the text of the most recent query, or an empty string before any command exists.
		return command == null ? "" : command.getCommandText();
	}

	/**
	 * Prepares the shared command without running it; with a null builder or an empty list, the
	 * command keeps the empty parameter list that getCommand just cleared.
	 */
	public void setSql(String selectSql, IParamBuilder builder) {
		AssertKit.notEmpty(selectSql);

		DbCommand command = getCommand();
		command.setCommandText(selectSql);
		if (builder != null) {
			DbParameterList paramList = builder.getParameters();
			if (!paramList.isEmpty()) {
				command.setDataParameter(paramList);
			}
		}
	}

	public void fill(DataSet dataset, String tableName) {
		AssertKit.notNull(dataset);
		AssertKit.notEmpty(tableName);

		// Needs setSql or a select to have run first, because the command is only created inside
		// getCommand.
		command.fillDataSet(tableName, dataset);
	}

	public void fill(DataSet dataset, int startRecord, int maxRecords, String tableName) {
		AssertKit.notNull(dataset);
		AssertKit.notEmpty(tableName);

		// startRecord and maxRecords are passed unchanged to DbCommand for paging.
		command.fillDataSet(tableName, dataset, startRecord, maxRecords);
	}
}

/*
 * Serves a paged list whose main table comes from SQL. The public constructor requires a
 * SqlTableResolver as main resolver, and both overrides cast to it. One override reads the table
 * name, and the other renames the host table after each page fill when the resolver's table name
 * has changed.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.SqlTableResolver;
import com.valrerio.creater.data.source.config.IListDbConfig;
import com.valrerio.creater.sys.IInputData;

/* 
 从Sql中获取数据作为数据源，数据源是一个List。
 */
public class SqlListSource extends DbListSource
{
	protected SqlListSource() {
		super();
	}

	public SqlListSource(IListDbConfig config) {
		super(config);
		AssertKit.isTrue(getMainResolver() instanceof SqlTableResolver, String.format("MainResolver必须配置成SqlTableResolver，当前的MainResolver是%s，不是SqlTableResolver", getMainResolver()));
	}

	@Override
	protected String getTableName(DbContext dbContext) {
		SqlTableResolver resolver = (SqlTableResolver)getMainResolver();
		return  resolver.getSqlTableName();
	}

	@Override
	protected void fillListDataSet(IInputData inputData, int pageNumber, int pageSize, int cfTotal) {
		super.fillListDataSet(inputData, pageNumber, pageSize, cfTotal);

		SqlTableResolver mainResolver = (SqlTableResolver)getMainResolver();
		String defaultTableName = mainResolver.getRealTableName();
		String newTableName = mainResolver.getTableName();
		// Example: a real name ORDERS and a table name ORDERS leave the host table alone. Any
		// other table name is written onto the host table after the base fill has run.
		if (!defaultTableName.equals(newTableName)) {
			mainResolver.getHostTable().setTableName(newTableName);
		}
	}
}

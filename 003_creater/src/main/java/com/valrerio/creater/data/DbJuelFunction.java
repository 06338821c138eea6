/*
 * Exposes database helpers to expressions under the "DB" prefix. executeSql runs a query on a
 * named database context into a fresh DataSet. getRowData joins one column of every row with
 * commas. executeSqlAndGetRow chains the two.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.annotation.JuelContainer;
import com.valrerio.creater.data.annotation.JuelMethod;

/**
 * 数据库Juel方法调用
 * 
 */
@JuelContainer(prefix = "DB")
public class DbJuelFunction {

	/**
	 * 执行一条select语句
	 * 
	 * @param context
	 * @param sql
	 * @return
	 */
	@JuelMethod
	public static DataTable executeSql(final String context, final String sql) {
		/* 查找数据库对象 */
		DbContextConfig dbContextConfig = DbContextUtil.getDbContextConfig(context);
		// Fails here when no database configuration is registered for context, before any
		// connection is made.
		DataNewDebug.assertArgumentNull(dbContextConfig, context + "对应的数据库连接不存在", null);
		DataSet ds = new DataSet();
		SqlSelector selector = new SqlSelector(dbContextConfig.createDbContext(), ds);
		selector.select("resultSet", sql);
		// The table name must match the one given to select above, or the lookup misses.
		return ds.getTables().getItem("resultSet");
	}

	/**
	 * 获取数据值, 以逗号拼接
	 * 
	 * @param table
	 * @param column
	 * @return
	 */
	@JuelMethod
	public static String getRowData(DataTable table, String column) {
		StringBuffer res = new StringBuffer();
		for (DataRow row : table.getRows()) {
			String value = ObjectUtil.value(row.getItem(column), String.class);
			// A comma goes only between values, so values 1, 2 and 3 give "1,2,3", one row gives
			// just its value, and an empty table gives "".
			if (res.length() > 0) {
				res.append(",");
			}
			res.append(value);
		}
		return res.toString();
	}

	/**
	 * 取值并返回列
	 * 
	 * @param context
	 * @param sql
	 * @param column
	 * @return
	 */
	@JuelMethod
	public static String executeSqlAndGetRow(String context,
			String sql, String column) {
		DataTable table = executeSql(context, sql);

		return getRowData(table, column);
	}
}

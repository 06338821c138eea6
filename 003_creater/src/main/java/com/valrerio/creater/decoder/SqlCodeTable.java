/*
 * Database code table whose rows come from a JUEL-templated SQL statement. The statement is
 * evaluated with a SqlSelector bound to "selector" and run into a table named after the
 * registration name, and that table is returned. Built from a bare statement, it has no cache
 * dependency and takes its attribute from the class. Built from a SqlCodeTableConfig, it takes
 * attribute, context name and cache dependency from the config.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.ICacheDependencyCreator;
import com.valrerio.core.cache.impl.NoCacheDependency;
import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.SqlSelector;
import com.valrerio.creater.decoder.impl.CodeTableAttribute;
import com.valrerio.creater.decoder.impl.SqlCodeTableConfig;

/**
 * 使用sql配置的字典表
 */
public class SqlCodeTable extends BaseDbCodeTable implements
		ICacheDependencyCreator {
	private JuelConfigItem sql;
	private final CodeTableAttribute attribute;
	private final ICacheDependency dependency;

	/**
	 * 获取要执行的SQL语句,该属性会使用JUEL进行解析<br>
	 * 
	 * @return
	 */
	public final JuelConfigItem getSql() {
		return sql;
	}

	/**
	 * 创建SqlCodeTable
	 * 
	 * @param sql
	 *            要执行的sql语句
	 */
	public SqlCodeTable(JuelConfigItem sql) {
		DataNewDebug.assertArgumentNull(sql, "sql", null);
		this.sql = sql;
		// A plain statement gets NoCacheDependency and no attribute of its own, so getAttribute
		// defers to the superclass.
		dependency = NoCacheDependency.Dependency;
		attribute = null;
	}

	protected SqlCodeTable(SqlCodeTableConfig sqlCodeTableConfig) {
		sql = sqlCodeTableConfig.getSql();
		attribute = new CodeTableAttribute(sqlCodeTableConfig);
		this.setContextName(sqlCodeTableConfig.getContext());
		// The configured dependency object is created once here; without one, NoCacheDependency is
		// used.
		if (sqlCodeTableConfig.getCacheDependency() != null) {
			dependency = (ICacheDependency) sqlCodeTableConfig.getCacheDependency().createObject();
		} else {
			dependency = NoCacheDependency.Dependency;
		}
	}

	@Override
	public final ICacheDependency createCacheDependency() {
		return dependency;
	}

	@Override
	public BasePlugInAttribute getAttribute() {
		return attribute == null ? super.getAttribute() : attribute;
	}

	/**
	 * 执行sql语句，获取字典表的数据
	 */
	@Override
	protected DataTable fillDbData(DbContext context, DataSet ds) {
		SqlSelector selector = new SqlSelector(context, ds);
		BasePlugInAttribute attr = this.getAttribute();
		DataNewDebug.assertNotNull(attr, "需要设置@CodeTable", this);
		String regName = attr.getRegName(this.getClass());
		// The local sql holds the evaluated text and shadows the field that holds the template.
		String sql = JuelExpression.execute(
				this.sql,
				new JuelContext("selector", selector));
		selector.select(regName, sql);
		// Reads back the table the selector filled under regName.
		DataTable dataTable = ds.getTables().getItem(regName);
		return dataTable;
	}
}

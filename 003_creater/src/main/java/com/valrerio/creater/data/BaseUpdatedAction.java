/*
 * Base for actions run after a save. doAction stores the data set and, when a resolver is given,
 * finds that resolver's table by name and takes its first row. It then calls the subclass's
 * execute, which reads this context through the getters. All getters return null before the first
 * doAction call.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewDebug;

/**
 * 保存后执行的动作.
 */
public abstract class BaseUpdatedAction {
	/**
	 * 初始化保存后动作基类实例.
	 */
	protected BaseUpdatedAction() {
	}

	/**
	 * 执行动作的代码.
	 */
	protected abstract void execute();

	/**
	 * 执行保存后的操作.
	 * 
	 * @param dataSet
	 *            数据集.
	 * @param resolver
	 *            表解释.
	 */
	public final void doAction(DataSet dataSet, TableResolver resolver) {
		DataNewDebug.assertArgumentNull(dataSet, "dataSet", this);

		this.dataSet = dataSet;
		this.resolver = resolver;
		if (this.resolver != null) {
			this.dataTable = dataSet.getTables().getItem(resolver.getTableName());
			// dataRow is only assigned when the table exists and has at least one row.
			if (this.dataTable != null && this.dataTable.getRows().size() > 0) {
				this.dataRow = this.dataTable.getRows().getItem(0);
			}
		}

		// execute runs last, so the context fields above are already set when it runs.
		execute();
	}

	private DataSet dataSet;

	/**
	 * 当前数据集.
	 */
	public final DataSet getDataSet() {
		return dataSet;
	}

	private DataTable dataTable;

	/**
	 * 当前表.
	 */
	public final DataTable getDataTable() {
		return dataTable;
	}

	private DataRow dataRow;

	/**
	 * 当前行.
	 */
	public final DataRow getDataRow() {
		return dataRow;
	}

	private TableResolver resolver;

	/**
	 * 表解释.
	 */
	public final TableResolver getResolver() {
		return resolver;
	}
}

/*
 * Supplies field values from one DataRow and code tables from a required DataSet. Each table named
 * by regName becomes a list of decoder items that read its "Value" and "Name" columns. The row may
 * be null; then isEmpty reports true and every value lookup yields DbNull.value.
 */
package com.valrerio.creater.data;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.decoder.DataRowDecoderItem;
import com.valrerio.creater.decoder.IDecoderItem;

import java.util.ArrayList;

/**
 * 基于DataRow的实现
 *
 */
public class DataRowFieldValueProvider implements IFieldValueProvider {
	/**
	 * 当前值
	 */
	private final DataRow row;
	/**
	 * 字段集合
	 */
	private final DataColumnCollection columns;
	/**
	 * 代码表所在的数据集
	 */
	private final DataSet dataSet;

	/**
	 * 构造函数
	 * 
	 * @param row
	 */
	public DataRowFieldValueProvider(final DataRow row, final DataSet dataSet) {
		DataNewDebug.assertArgumentNull(dataSet, "dataSet", null);
		this.row = row;
		if (row != null)
			columns = row.getTable().getColumns();
		else
			columns = null;
		this.dataSet = dataSet;
	}

	/**
	 * 取值
	 */
	@Override
	public Object getValue(final String name) {
		// A null row, or a name that is not among the row's table columns, gives DbNull.value
		// rather than throwing.
		if (columns != null && columns.contains(name)) {
			return row.getItem(name);
		}
		return DbNull.value;
	}

	@Override
	public Iterable<IDecoderItem> getCodeTable(final String regName) {

		DataTable table = dataSet.getTables().getItem(regName);
		// An unknown regName returns null, not an empty list, so callers must check for null
		// before iterating.
		if (table == null){
			return null;
		}
		ArrayList<IDecoderItem> result = new ArrayList<IDecoderItem>(table.getRows().size());
		for (DataRow row : table.getRows()) {
			DataRowDecoderItem item = new DataRowDecoderItem(table.getColumns(),
					row, "Value", "Name");
			result.add(item);
		}
		return result;
	}

	@Override
	public boolean isEmpty() {
		if (row == null) {
			return true;
		}
		return false;
	}

	protected final DataRow getRow() {
		return row;
	}

}

/*
 * Brings the rows of a posted DataTable into a host DataTable, pairing rows either by key values
 * or by position. The constructor and each merge call give a table a primary key built from the
 * columns named by the key fields' nick names, unless it already has one, and findRow then looks
 * rows up through that key. merge dispatches on mergeWay, while indexMerge is the positional path.
 * With accept set, each row touched is accepted at once instead of keeping its pending state.
 */
package com.valrerio.creater.data;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.exception.CommonCoreException;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.metadata.IFieldInfo;
import com.google.common.base.Strings;

import java.util.HashSet;
import java.util.Set;

/**
 * DataTable合并
 */
public class Merge {
	/**
	 * 合并方式，目前支持默认的，合并，仅仅增加不存在的和索引合并
	 */
	public enum MergeWay {
		/**
		 * 仅仅增加不存在数据
		 */
		ADD_NOT_EXIST,
		/**
		 * 根据源表和目标表的索引合并，两个表索引数据必须一现在，注意的是索引合并方式，不支持接收状态
		 */
		INDEX_MERGE,

		/**
		 * 仅仅插入
		 */
		ONLY_INSERT,
		/**
		 * 合并，源表和目标表数据存在相同则更新，不存在新增
		 */
		MERGE
	}

	/**
	 * Defaults to MERGE, so merge updates, adds and deletes unless another way is set.
	 */
	private MergeWay mergeWay = MergeWay.MERGE;

	/**
	 * @param hostTable 更新的目标表
	 *
	 */
	public Merge(DataTable hostTable, IFieldInfo[] keyFieldArray) {
		AssertKit.notNull(hostTable);
		AssertKit.notNull(keyFieldArray);

		this.hostTable = hostTable;
		this.keyFieldArray = keyFieldArray;
		// Must follow the two assignments because setPrimaryKeys reads keyFieldArray; AssertKit
		// fails here if the host has no primary key yet and lacks a key column.
		setPrimaryKeys(hostTable);
	}

	private DataTable hostTable;

	/**
	 * @return get or set 合并方式
	 */
	public MergeWay getMergeWay() {
		return mergeWay;
	}

	/**
	 * @param mergeWay get or set 合并方式
	 */
	public void setMergeWay(MergeWay mergeWay) {
		this.mergeWay = mergeWay;
	}

	/**
	 * @return 是否接受更新
	 */
	public boolean isAccept() {
		return accept;
	}

	/**
	 * @param accept 更新是否接受，默认不接受，也就是数据表明细走修改增加和删除的状态，如果为true，则所有修改增加删除动作，都交给原始数据进行控制
	 */
	public void setAccept(boolean accept) {
		this.accept = accept;
	}

	private boolean accept;

	/**
	 * 根据索引合并，用于比如多个结构相同的表进行合并操作，最好使用的是序号或者主键作为索引
	 */
	public void indexMerge(DataTable postTable) {
		// Installs the key on the posted table as well, although the loop below pairs rows by
		// position, not by key.
		setPrimaryKeys(postTable);
		int rowSize = postTable.getRows().size();
		for (int i = 0; i < rowSize; i++) {

			DataRow row = postTable.getRows().getItem(i);
			DataRow dstRow = null;
			// Posted row i overwrites host row i, and once the host runs out new rows are
			// appended. With 3 posted and 5 host rows, host rows 0 to 2 are overwritten and rows 4
			// and 3 are deleted below unless they are in Added state.
			if (hostTable.getRows().size() > i) {
				dstRow = hostTable.getRows().getItem(i);
			} else {
				dstRow = hostTable.newRow();
				hostTable.addRow(dstRow);
			}
			copyRow(row, dstRow);
		}
		int hostSize = hostTable.getRows().size();
		if (hostSize > rowSize) {
			for (int i = hostSize - 1; i >= rowSize; i--) {
				DataRow row = hostTable.getRows().getItem(i);
				if (row.getRowState() == DataRowState.Added)
					continue;
				row.delete();
			}
		}

	}

	/**
	 * 合并，已存在的更新，不存在的添加，不存在的删除，这个方法调用不支持在viewmodal中的状态控制，都是通过数据表的修改直接保存进数据库，这点一定要注意。
	 *
	 * @param postTable 待合并的表
	 */
	public void merge(DataTable postTable) {
		setPrimaryKeys(postTable);

		// Both ways go through addNotExist, which also overwrites host rows that match by key.
		if (getMergeWay() == MergeWay.MERGE || getMergeWay() == MergeWay.ADD_NOT_EXIST)
			addNotExist(postTable);
		if (getMergeWay() == MergeWay.ONLY_INSERT) {
			onlyInsert(postTable);
		}
		if (getMergeWay() == MergeWay.MERGE) {

			// Host rows in Added state are kept; any other host row whose key has no match in the
			// posted table is deleted, and with accept on the deletion is accepted right away.
			for (DataRow row : hostTable.getRows()) {
				if (row.getRowState() == DataRowState.Added)
					continue;
				DataRow srcRow = findRow(postTable, row);
				if (srcRow == null) {
					row.delete();
					if (isAccept()) {
						row.acceptChanges();
					}
				}
			}
		}
	}

	/**
	 * Each posted row overwrites the host row with the same key, or fills a new row that is added
	 * only after its values are copied.
	 */
	void addNotExist(DataTable postTable) {
		for (DataRow row : postTable.getRows()) {
			DataRow dstRow = findRow(hostTable, row);
			boolean isInsert = dstRow == null;
			if (dstRow == null)
				dstRow = hostTable.newRow();
			copyRow(row, dstRow);
			if (isInsert)
				hostTable.getRows().add(dstRow);
			if (isAccept()) {
				dstRow.acceptChanges();
			}
		}
	}

	/**
	 * 插入自己没有的数据，已有的不做任何修改与删除
	 */
	void onlyInsert(DataTable postTable) {
		for (DataRow row : postTable.getRows()) {
			DataRow dstRow = findRow(hostTable, row);
			if (dstRow == null) {
				dstRow = hostTable.newRow();
				copyRow(row, dstRow);
				hostTable.getRows().add(dstRow);
				if (isAccept()) {
					dstRow.acceptChanges();
				}
			}
		}
	}

	/**
	 * Copies by name each destination column that also exists in the source; destination columns
	 * missing from the source keep their values. A value whose text is empty becomes DbNull, and a
	 * null value throws on toString and reaches the catch, so it becomes DbNull too; endEdit runs
	 * in finally.
	 */
	public static void copyRow(DataRow srcRow, DataRow dstRow) {
		DataColumnCollection dstCols = dstRow.getTable().getColumns();
		DataColumnCollection srcCols = srcRow.getTable().getColumns();
		dstRow.beginEdit();
		try {

			for (DataColumn dstCol : dstCols) {
				if (srcCols.indexOf(dstCol.getColumnName()) != -1) {
					try {
						Object srcValue = srcRow.getItem(dstCol.getColumnName());
						if (Strings.isNullOrEmpty(srcValue.toString())) {
							dstRow.setItem(dstCol, DbNull.value);
							continue;
						}
						dstRow.setItem(dstCol, srcValue);
					} catch (Exception e) {
						dstRow.setItem(dstCol, DbNull.value);
					}
				}
			}
		} finally {
			dstRow.endEdit();
		}
	}

	private IFieldInfo[] keyFieldArray;

	/**
	 * A table that already has a primary key keeps it, so findRow then depends on that key lining
	 * up with keyFieldArray. Otherwise key columns follow keyFieldArray order, and AssertKit fails
	 * when a nick name has no column.
	 */
	void setPrimaryKeys(DataTable table) {
		AssertKit.notNull(table);
		if (table.getPrimaryKey() != null)
			return;

		DataColumnCollection columns = table.getColumns();
		if (keyFieldArray.length == 1) {
			DataColumn keyColumn = columns.getItem(keyFieldArray[0].getNickName());
			AssertKit.notNull(keyColumn);
			table.setPrimaryKey(new DataColumn[]{keyColumn});
		} else {
			DataColumn[] keys = new DataColumn[keyFieldArray.length];
			for (int i = 0; i < keyFieldArray.length; i++) {
				String fieldName = keyFieldArray[i].getNickName();
				DataColumn keyColumn = columns.getItem(fieldName);
				AssertKit.notNull(keyColumn);
				keys[i] = keyColumn;
			}
			table.setPrimaryKey(keys);
		}

	}

	/**
	 * Key values are gathered in keyFieldArray order to match the installed key columns; callers
	 * treat a null result as no match, and a missing field is wrapped in CommonCoreException.
	 */
	DataRow findRow(DataTable table, DataRow sourceRow) {
		Object[] keyValue = new Object[keyFieldArray.length];
		for (int i = 0; i < keyFieldArray.length; i++) {
			IFieldInfo field = keyFieldArray[i];
			try {
				keyValue[i] = sourceRow.getItem(field.getNickName());
			} catch (Exception ex) {
				throw new CommonCoreException(ex, String.format("DataRow中没有字段%s，请检查", field.getNickName()), new Object[0]);
			}
		}
		return table.findByPrimaryKey(keyValue);
	}


	/**
	 * Copies every source column into the destination by name, except key fields and names in
	 * ignoreField; unlike copyRow, errors from getItem or setItem are not caught here.
	 */
	public static void mergeRow(DataRow srcRow, DataRow dstRow, IFieldInfo[] keyFieldArray, String... ignoreField) {
		Set<String> ignores = new HashSet<>();
		for (IFieldInfo fieldInfo : keyFieldArray) {
			ignores.add(fieldInfo.getNickName());
		}

		if (ignoreField != null) {
			for (String field : ignoreField) {
				ignores.add(field);
			}
		}
		dstRow.beginEdit();

		for (DataColumn column : srcRow.getTable().getColumns()) {
			if (ignores.contains(column.getColumnName())) {
				continue;
			}
			dstRow.setItem(column.getColumnName(), srcRow.getItem(column));
		}
		dstRow.endEdit();


	}

	/**
	 * Walks the destination's columns, skipping key fields and ignored names; with a null srcRow
	 * every other column becomes DbNull, otherwise each takes the source value of the same name,
	 * or DbNull when the source cannot supply it.
	 */
	public static void clearRow(DataRow srcRow, DataRow dstRow, IFieldInfo[] keyFieldArray, String... ignoreField) {
		Set<String> ignores = new HashSet<>();
		for (IFieldInfo fieldInfo : keyFieldArray) {
			ignores.add(fieldInfo.getNickName());
		}

		if (ignoreField != null) {
			for (String field : ignoreField) {
				ignores.add(field);
			}
		}
		dstRow.beginEdit();
		for (DataColumn column : dstRow.getTable().getColumns()) {
			if (ignores.contains(column.getColumnName())) {
				continue;
			}
			if (srcRow == null) {
				dstRow.setItem(column, DbNull.value);
				continue;
			}
			try {
				Object item = srcRow.getItem(column.getColumnName());
				dstRow.setItem(column, item);
			} catch (Exception e) {
				dstRow.setItem(column, DbNull.value);
				continue;
			}

		}
		dstRow.endEdit();

	}
}

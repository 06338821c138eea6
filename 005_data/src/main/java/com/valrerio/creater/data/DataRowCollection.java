/*
 * Lists a table's rows in order but leaves most changes to the table: the public add, insert and
 * clear calls go through DataTable, while the package-level array methods edit the backing list
 * directly. Lookups by key go through the table's primary-key search.
 */
package com.valrerio.creater.data;

import java.util.ArrayList;
import java.util.Iterator;

public class DataRowCollection implements Iterable<DataRow> {

	private ArrayList<DataRow> list = new ArrayList<DataRow>();
	private DataTable table;

	DataRowCollection(DataTable table) {
		this.table = table;
	}

	@Override
	public Iterator<DataRow> iterator() {

		return list.iterator();
	}

	public final void add(DataRow row) {
		table.addRow(row, -1);
	}

	/**
	 * Builds a record from the values, then a row on that record, then appends the row.
	 */
	public DataRow add(Object[] values) {
		int recordId = table.newRecordFromArray(values);
		DataRow row = table.newRow(recordId);
		table.addRow(row, -1);
		return row;
	}

	final void arrayAdd(DataRow row) {
		list.add(row);
	}

	final void arrayClear() {
		list.clear();
	}

	final void arrayInsert(DataRow row, int pos) {
		list.add(pos, row);
	}

	final void arrayRemove(DataRow row) {
		list.remove(row);
	}

	public final void copyTo(DataRow[] array) {
		list.toArray(array);
	}

	public final void clear() {
		this.table.clear();
	}

	public final boolean contains(Object key) {
		return table.findByPrimaryKey(key) != null;
	}

	public final boolean contains(Object[] keys) {
		return table.findByPrimaryKey(keys) != null;
	}

	/**
	 * A negative position or one equal to the row count appends the row, passing pos+1 unless pos
	 * is negative. Any other position inserts with pos+1, and a pos beyond the count is passed as
	 * -1.
	 */
	final void DiffInsertAt(DataRow row, int pos) {
		if (pos < 0 || (pos == table.getRows().size())) {
			table.addRow(row, (pos > -1) ? pos + 1 : -1);
		} else {
			table.insertRow(row, pos + 1, (pos > table.getRows().size()) ? -1 : pos);
		}
	}

	final int indexOf(DataRow row) {
		return list.indexOf(row);
	}

	/**
	 * A position at or past the end appends the row instead of inserting it.
	 */
	public final void insertAt(DataRow row, int pos) {
		if (pos >= table.getRows().size()) {
			table.addRow(row, -1);
		} else {
			table.insertRow(row, -1, pos);
		}
	}

	/**
	 * Deleted or detached rows are skipped. Otherwise the row is deleted and, unless it ended up
	 * detached, accepted so that the deletion is committed.
	 */
	public void remove(DataRow row) {
		if (!list.contains(row)) {
		}

		if ((row.getRowState() == DataRowState.Deleted) || (row.getRowState() == DataRowState.Detached)) {
			return;
		}

		row.delete();
		if (row.getRowState() != DataRowState.Detached) {
			row.acceptChanges();
		}
	}

	public final void removeAt(int index) {
		this.remove(this.getItem(index));
	}

	public final int size() {
		return list.size();
	}

	/**
	 * A bad index raises the list's IndexOutOfBoundsException.
	 */
	public final DataRow getItem(int index) {
		if ((index >= 0) && (index >= size())) {
		}
		return list.get(index);
	}
}

/*
 * Keeps a table's columns in order in a list, with a map from column name to column for lookups by
 * name. Adding goes through baseAdd, which binds the column to the table, gives an unnamed column
 * a generated ColumnN name or registers the given name, and sizes and fills the column to the
 * table's record capacity. Only then does arrayAdd place the column in the list. Removal reverses
 * this: baseRemove unbinds the column and unregisters its name, and arrayRemove renumbers the
 * remaining ordinals. Columns can also be held back during table initialisation and added together
 * by finishInitCollection.
 */
package com.valrerio.creater.data;

import com.valrerio.creater.data.impl.DataStorage;
import com.valrerio.creater.metadata.DbDataType;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * DataColumn管理
 *
 */
public class DataColumnCollection extends AbstractCollection<DataColumn> implements Iterable<DataColumn> {

	/**
	 * Index from name to column, holding only registered names; name lookups and contains use it
	 * rather than the list.
	 */
	private HashMap<String, DataColumn> columnFromName;
	/**
	 * Next suffix tried for generated names. It starts at 1 and can move back down when the
	 * highest generated name is unregistered.
	 */
	private int defaultNameIndex = 1;
	private DataTable table;
	/**
	 * Columns parked by addDelayedAddRangeColumns until finishInitCollection adds them; null when
	 * none are pending.
	 */
	private DataColumn[] delayedAddRangeColumns = null;
	private ArrayList<DataColumn> list = new ArrayList<DataColumn>();

	DataColumnCollection(DataTable table) {
		this.table = table;
		columnFromName = new HashMap<String, DataColumn>();
	}

	@Override
	public Iterator<DataColumn> iterator() {
		return list.iterator();
	}

	@Override
	public int size() {
		return list.size();
	}

	/**
	 * The column is bound and named before it is placed. A pos of -1 appends it; any other pos
	 * inserts it at that list index.
	 */
	void addAt(int pos, DataColumn value) {
		baseAdd(value, null);
		if (pos != -1) {
			arrayAdd(pos, value);
		} else {
			arrayAdd(value);
		}

	}

	@Override
	public final boolean add(DataColumn value) {
		addAt(-1, value);
		return true;
	}

	public DataColumn add() {
		DataColumn arc = new DataColumn();
		this.add(arc);
		return arc;
	}

	public DataColumn add(String columnName) {
		DataColumn arc = new DataColumn(columnName);
		this.add(arc);
		return arc;
	}

	public DataColumn add(String columnName, DbDataType type) {
		DataColumn arc = new DataColumn(columnName, type);
		this.add(arc);
		return arc;
	}

	/**
	 * The ordinal equals the index just appended, so the third column gets ordinal 2.
	 */
	private void arrayAdd(DataColumn value) {
		list.add(value);
		value.setOrdinal(list.size() - 1);
	}

	private void arrayAdd(int insertPos, DataColumn value) {
		list.add(insertPos, value);
	}

	/**
	 * Renumbers every remaining column so that ordinals match list positions again after the gap
	 * closes.
	 */
	private void arrayRemove(DataColumn value) {
		value.setOrdinal(-1);
		list.remove(value);
		int nCount = list.size();
		for (int i = 0; i < nCount; i++) {
			list.get(i).setOrdinal(i);
		}
	}

	/**
	 * Skips suffixes whose name is taken. With Column1 and Column2 present and the index at 1, it
	 * tries 1 and 2, returns Column3 and leaves the index at 4.
	 */
	final String assignName() {
		String defaultName = makeName(defaultNameIndex++);
		while (columnFromName.get(defaultName) != null) {
			defaultName = makeName(defaultNameIndex++);
		}
		return defaultName;
	}

	/**
	 * Storage is passed through as given, and the add paths pass null. A non-empty name is
	 * registered and replaces any column already mapped to that name. When the table has a record
	 * capacity above zero, the column is grown to it and each slot up to the capacity is set to
	 * the column's default value.
	 */
	private void baseAdd(DataColumn column, DataStorage storage) {
		column.setTable(table);
		column.setStorage(storage);
		if (column.getColumnName().length() == 0) {
			column.setColumnName(assignName());
		} else {
			registerName(column.getColumnName(), column);
		}
		if (table.getRecordCapacity() > 0) {
			column.setCapacity(table.getRecordCapacity());
		}
		for (int j = 0; j < table.getRecordCapacity(); j++) {
			column.setItem(j, column.getDefaultValue());
		}
	}

	/**
	 * An old column counts as kept when it appears in the new array at or after position delta,
	 * which advances only while matches arrive in order. Old columns that are not found and are
	 * still bound to this table are unbound, unregistered and dropped from the list. New columns
	 * that are not yet bound are added, and every new column's ordinal is set to its index in the
	 * new array.
	 */
	private void baseGroupSwitch(DataColumn[] oldArray, int oldLength, DataColumn[] newArray, int newLength) {
		int delta = 0;

		for (int i = 0; i < oldLength; i++) {
			boolean found = false;
			for (int j = delta; j < newLength; j++) {
				if (oldArray[i] == newArray[j]) {
					if (delta == j)
						delta++;
					found = true;
					break;
				}
			}
			if (!found) {
				if (oldArray[i].getTable() == this.table) {
					baseRemove(oldArray[i]);
					list.remove(oldArray[i]);
					oldArray[i].setOrdinal(-1);
				}
			}
		}

		for (int i = 0; i < newLength; i++) {
			if (newArray[i].getTable() != this.table) {
				baseAdd(newArray[i], null);
				list.add(newArray[i]);
			}
			newArray[i].setOrdinal(i);
		}
	}

	/**
	 * Passes only for a non-null column bound to this table, so any other column is left as it is.
	 */
	private void baseRemove(DataColumn column) {
		boolean removeFromColumn = this.canRemove(column, true);
		if (removeFromColumn == true) {
			this.unregisterName(column.getColumnName());
			column.setTable(null);
		}
	}

	final boolean canRegisterName(String name) {
		return !columnFromName.containsKey(name);
	}

	public boolean canRemove(DataColumn column) {
		return canRemove(column, false);
	}

	/**
	 * The flag does not affect the result. Only null and columns of another table are refused.
	 */
	final boolean canRemove(DataColumn column, boolean fThrowException) {
		if (column == null) {
			return false;
		}
		if (column.getTable() != this.table) {
			return false;
		}
		return true;
	}

	/**
	 * Snapshots the columns into an array so that baseGroupSwitch can walk them while it removes
	 * them from the list.
	 */
	@Override
	public void clear() {
		int nCount = list.size();
		DataColumn[] cols = new DataColumn[nCount];
		list.toArray(cols);
		boolean savedFInitInProgress = this.table.fInitInProgress;
		// During table initialisation, columns still waiting for a delayed add are dropped as
		// well.
		if (savedFInitInProgress && delayedAddRangeColumns != null) {
			delayedAddRangeColumns = null;
		}
		// Switching to an empty set unbinds every column of this table; if that throws, the catch
		// switches the old columns back in and refills the list.
		try {
			this.baseGroupSwitch(cols, nCount, null, 0);

		} catch (Exception e) {
			this.baseGroupSwitch(null, 0, cols, nCount);
			list.clear();
			list.addAll(Arrays.asList(cols));
		}
		list.clear();
	}

	/**
	 * Looks the value up as a key in the name map, so it answers whether a name is registered.
	 */
	@Override
	public boolean contains(Object value) {
		return columnFromName.containsKey(value);
	}

	/**
	 * Replaces any earlier pending array rather than extending it.
	 */
	final void addDelayedAddRangeColumns(DataColumn... column) {
		delayedAddRangeColumns = column;

	}

	/**
	 * Adds every non-null pending column before telling any of them that initialisation has
	 * finished, then clears the pending array.
	 */
	final void finishInitCollection() {
		if (this.delayedAddRangeColumns != null) {
			for (DataColumn column : this.delayedAddRangeColumns) {
				if (column != null)
					add(column);
			}
			for (DataColumn column : this.delayedAddRangeColumns) {
				if (column != null)
					column.finishInitInProgress();
			}
			this.delayedAddRangeColumns = null;
		}
	}

	public int indexOf(DataColumn column) {
		int nCount = list.size();
		for (int i = 0; i < nCount; i++) {
			if (column == list.get(i)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A null or empty name gives -1. Otherwise the name is resolved through the map, and the
	 * column's position is found by identity in the list.
	 */
	public final int indexOf(String columnName) {
		if (columnName != null) {
			if (0 < columnName.length()) {
				int count = this.size();
				DataColumn column = columnFromName.get(columnName);
				if (column == null) {
					return -1;
				}

				for (int i = 0; i < count; i++) {
					if (column == list.get(i)) {
						return i;
					}
				}
				return -1;
			}
		}
		return -1;
	}

	private String makeName(int index) {
		return "Column" + index;
	}

	/**
	 * A second column registered under the same name replaces the first in the map.
	 */
	final void registerName(String name, DataColumn column) {
		DataColumn oldColumn = columnFromName.get(name);

		columnFromName.put(name, column);
	}

	public final void remove(DataColumn column) {
		this.baseRemove(column);
		arrayRemove(column);

	}

	public final void remove(String name) {
		DataColumn column = this.getItem(name);
		this.remove(column);
	}

	public void removeAt(int index) {
		DataColumn column = this.getItem(index);
		this.remove(column);
	}

	/**
	 * Also rolls back the name counter when the removed name is the last generated one. With the
	 * index at 4 and Column3 removed, the index drops to 3, and it keeps dropping while the name
	 * below it is free, never going under 1.
	 */
	final void unregisterName(String name) {

		if (columnFromName.get(name) != null) {
			columnFromName.remove(name);
		}
		String defaultName = makeName(defaultNameIndex - 1);
		if (defaultName.equals(name)) {
			do {
				defaultNameIndex--;
			} while ((defaultNameIndex > 1) && !contains(makeName(defaultNameIndex - 1)));
		}
	}

	/**
	 * Gives null for an unknown name; DataRow's name-based accessors check for this.
	 */
	public DataColumn getItem(String name) {
		return columnFromName.get(name);
	}

	/**
	 * A bad index raises the list's IndexOutOfBoundsException rather than returning null.
	 */
	public DataColumn getItem(int index) {
		return list.get(index);
	}
}

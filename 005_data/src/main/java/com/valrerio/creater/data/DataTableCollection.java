package com.valrerio.creater.data;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * DataTable集合类
 *
 */
public class DataTableCollection extends AbstractCollection<DataTable> implements
		Iterable<DataTable> {

	DataTableCollection(DataSet dataSet) {
		this.dataSet = dataSet;
	}

	/**
	 * Records the parent DataSet this collection is part of.
	 */
	private DataSet dataSet = null;

	/**
	 * Tables set aside by setDelayedAddRangeTables and added by
	 * finishInitCollection.
	 */
	private DataTable[] delayedAddRangeTables = null;

	/**
	 * Indexed list of Tables.
	 */
	private ArrayList<DataTable> list = new ArrayList<DataTable>();

	/**
	 * Next default name to assign.
	 */
	private int defaultNameIndex = 1;

	/**
	 * Adds a new DataTable instance to the internal indexed table list.
	 * 
	 */
	public DataTable add() {
		DataTable table = new DataTable();
		this.add(table);
		return table;
	}

	/**
	 * Adds a table to the indexed list of tables.
	 * 
	 */
	@Override
	public boolean add(DataTable table) {
		// The name is assigned before the table enters the list, so its own name is not counted by
		// contains.
		this.baseAdd(table);
		this.arrayAdd(table);
		return true;
	}

	/**
	 * Adds a new table with the given name to the indexed table list; an
	 * empty name gets a generated one.
	 * 
	 */
	public DataTable add(String name) {
		DataTable table = new DataTable(name);
		this.add(table);
		return table;
	}

	/**
	 * Adds every non-null table of the array to the collection.
	 */
	public final void addRange(DataTable[] tables) {
		if (null != tables) {
			for (DataTable table : tables) {
				if (null != table) {
					this.add(table);
				}
			}
		}
	}

	private void arrayAdd(DataTable table) {
		this.list.add(table);
	}

	private void arrayRemove(DataTable table) {
		this.list.remove(table);
	}

	/**
	 * Generates the next default table name.
	 */
	final String assignName() {
		// Skips names already in use. For example, with Table1 and Table2 present and index 1,
		// this returns Table3 and leaves the index at 4.
		String newTableName = makeName(this.defaultNameIndex);
		while (this.contains(newTableName)) {
			this.defaultNameIndex++;
			newTableName = makeName(this.defaultNameIndex);
		}
		this.defaultNameIndex++;
		return newTableName;
	}

	/**
	 * Sets the default DataTable name if none is given and attaches the table
	 * to the parent DataSet.
	 */
	private void baseAdd(DataTable table) {
		// Set name to a default one.
		if (0 == (table.getTableName()).length()) {
			table.setTableName(this.assignName());
		} else
			this.registerName(table.getTableName());
		table.setDataSet(this.dataSet);
	}

	/**
	 * Adds and removes tables to/from the parent DataSet, only according
	 * to the difference between item sets from the corresponding Old and New
	 * parameters.
	 */
	private void baseGroupSwitch(DataTable[] oldArray, int oldLength,
			DataTable[] newArray, int newLength) {

		// Tables in old but not in new are detached and removed from the list. Tables in new not
		// owned by this DataSet are attached and added.
		int matched = 0;
		for (int i = 0; i < oldLength; i++) {
			boolean found = false;
			for (int j = matched; j < newLength; ++j) {
				if (oldArray[i] == newArray[j]) {
					if (matched == j)
						matched++;
					found = true;
					break;
				}
			}
			if (!found) {
				if (oldArray[i].getDataSet() == this.dataSet) {
					this.baseRemove(oldArray[i]);
					this.list.remove(oldArray[i]);
				}
			}
		}

		for (int i = 0; i < newLength; i++) {
			if (newArray[i].getDataSet() != this.dataSet) {
				this.baseAdd(newArray[i]);
				this.list.add(newArray[i]);
			}
		}
	}

	/**
	 * A helper function that tries to remove a table from the collection.
	 */
	private void baseRemove(DataTable table) {

		if (this.canRemove(table, true)) {
			this.unregisterName(table.getTableName());
			table.setDataSet(null);
		}
	}

	/**
	 * Called by any user code to see if a table may be removed from the
	 * collection.
	 */
	public final boolean canRemove(DataTable table) {
		return this.canRemove(table, false);
	}

	/**
	 * Returns true if the table is not null and belongs to this collection's
	 * DataSet, false otherwise.
	 */
	final boolean canRemove(DataTable table, boolean fThrowException) {

		if (table == null) {
			return false;
		}

		// the table does not belong to us, we can't do anything!
		if (table.getDataSet() != this.dataSet) {
			return false;
		}

		return true;
	}

	/**
	 * Removes all tables from the parent DataSet, and direct contained
	 * collection.
	 */
	@Override
	public final void clear() {
		final int outerCount = this.list.size();
		final DataTable[] outer = this.list.toArray(new DataTable[0]);
		// With no new tables only the removal pass runs. list.clear then drops tables owned by
		// another DataSet, which that pass kept.
		this.baseGroupSwitch(outer, outerCount, null, 0);
		this.list.clear();
	}

	/**
	 * Checks for the existence of a specified table in the collection by table
	 * name.
 	 */
	public final boolean contains(String name) {
		return this.internalIndexOf(name) >= 0;
	}

	/**
	 * 指定稍后由finishInitCollection添加的datatable
	 */
	final void setDelayedAddRangeTables(DataTable... tables) {
		this.delayedAddRangeTables = tables;
	}

	/**
	 * 添加之前所指定的datatable
	 */
	final void finishInitCollection() {
		if (null != this.delayedAddRangeTables) {
			for (DataTable dt : this.delayedAddRangeTables) {
				if (null != dt) {
					this.add(dt);
				}
			}
			// The field is cleared so that a second call adds nothing.
			this.delayedAddRangeTables = null;
		}
	}

	/**
	 * 用来查找指定datatable在indexlist中的位置
	 */
	public int indexOf(DataTable table) {
		int count = this.list.size();
		for (int i = 0; i < count; ++i) {
			// Tables are matched by identity, not by name.
			if (table == this.list.get(i))
				return i;
		}
		return -1;
	}

	/**
	 * 用于根据datatable的值来返回datatable的位置
	 */
	public int indexOf(String tableName) {
		int index = this.internalIndexOf(tableName);
		if (0 <= index) {
			return index;
		}
		return -1;
	}

	/**
	 * 根据datatable的值来返回datatable的位置
	 */
	int internalIndexOf(String tableName) {
		int count = 0;
		// A null or empty name is never found. Matching is case-sensitive and returns the first
		// match.
		if ((null != tableName) && (0 < tableName.length())) {
			count = this.list.size();
			for (int i = 0; i < count; ++i) {
				DataTable inTable = this.list.get(i);
				if (tableName.equals(inTable.getTableName())) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Returns an iterator over the tables.
	 */

	@Override
	public Iterator<DataTable> iterator() {
		return this.list.iterator();
	}

	/**
	 * Creates a default table name based on the input integer.
	 */
	private String makeName(int index) {
		return "Table" + index;
	}

	/**
	 * Ensures that for each table we have a correlating default name index that
	 * is higher than any assigned before. Does not set names.
	 */
	void registerName(String name) {
		// Only an exact match with the next default name advances the index. With index 2,
		// "Table5" leaves it at 2; assignName later skips it through contains.
		if (this.makeName(this.defaultNameIndex).equals(name)) {
			this.defaultNameIndex = this.defaultNameIndex + 1;
		}
	}

	/**
	 * Remove the specified table from the indexed table list.
	 */
	public final boolean remove(DataTable table) {
		// The table is always dropped from the list and true returned, even when canRemove refused
		// to detach it.
		this.baseRemove(table);
		this.arrayRemove(table);
		return true;
	}

	/**
	 * Remove the table with the specified name from the indexed table list.
	 */
	public void remove(String tableName) {
		// An unknown name gives null, which removes nothing.
		DataTable table = this.getItem(tableName);
		this.remove(table);
	}

	/**
	 * Remove table at specified index from the indexed table list.
	 */
	public void removeAt(int index) {
		DataTable table = this.getItem(index);
		this.remove(table);
	}

	@Override
	public int size() {
		return this.list.size();
	}

	/**
	 * Helper function to see if we can/should remove a DataTable name so we can
	 * back up our count.
	 */
	void unregisterName(String name) {
		// Runs before the table leaves the list. Removing Table3 at index 4 lowers it to 3, and
		// lowers it further while the name below is unused, never below 1.
		if (this.makeName(this.defaultNameIndex - 1).equals(name)) {
			do {
				this.defaultNameIndex = this.defaultNameIndex - 1;
			} while ((this.defaultNameIndex > 1)
					&& !this.contains(this
							.makeName(this.defaultNameIndex - 1)));
			return;
		}
	}

	public final DataTable getItem(String name) {
		int index = this.internalIndexOf(name);
		if (0 <= index)
			return this.list.get(index);
		return null;
	}

	public final DataTable getItem(int index) {
		return this.list.get(index);
	}

	public final ArrayList<DataTable> getList() {
		// This is the live list; changes to it bypass naming and DataSet attachment.
		return this.list;
	}


}

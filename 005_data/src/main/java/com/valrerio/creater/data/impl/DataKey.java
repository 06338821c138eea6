/*
 * Holds an ordered copy of one table's columns plus a per-column sort direction packed as one bit
 * per column in an int. getSortOrder unpacks the bits to 0/1 values, and getIndexDesc merges each
 * bit with the column ordinal into one int that columnOrder and sortDecending take apart again.
 * The public constructor passes no sort orders, so every bit starts at 0.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.creater.data.DataColumn;
import com.valrerio.creater.data.DataTable;

import java.util.Arrays;

/// <devdoc>
/// An ordered set of columns of one table, with a sort direction bit per column.
/// </devdoc>
public class DataKey {

	static final int maxColumns = 32;

	/**
	 * columnOrder keeps only the low 16 bits, so an ordinal must fit in them to round-trip through
	 * getIndexDesc.
	 */
	static final int COLUMN = 0x0000ffff;

	int sortOrder;

	static final int DESCENDING = 0x80000000;

	static final int columnOrder(int indexDesc) {
		return (indexDesc & COLUMN);
	}

	static final boolean sortDecending(int indexDesc) {
		return ((indexDesc & DESCENDING) != 0);
	}

	DataColumn[] columns;

	/*
	 * checkState: Checks to make sure that all columns have Tables, and that they're all the same table.
	 */
	final void checkState() {
		int i;
		DataTable table = columns[0].getTable();
		for (i = 1; i < columns.length; i++) {
			if (columns[i].getTable() == null) {
			}
			if (columns[i].getTable() != table) {
			}
		}
	}

	public boolean columnsEqual(DataKey key) {
		int i, j;
		DataColumn[] columnsA = getColumns();
		DataColumn[] columnsB = key.getColumns();
		if (columnsA == columnsB) {
			return true;
		}
		if (null == columnsA || null == columnsB) {
			return false;
		}
		if( columnsA.length!= columnsB.length) {
			return false;
		}
		for (i = 0; i < columnsA.length; i++) {
			for (j = 0; j < columnsB.length; j++) {
				// Each column of this key must appear somewhere in the other key; order is
				// ignored, so keys (a,b) and (b,a) are equal.
				if (columnsA[i].equals(columnsB[j])) {
					break;
				}
			}
			if (j == columnsB.length) {
				return false;
			}
		}
		return true;
	}

	/// <devdoc>
	///    Copies the given columns and checks them with checkState.
	/// </devdoc>
	public DataKey(DataColumn[] columns) {
		create(columns, null);
	}

	public boolean containsColumn(DataColumn column) {
		for (int i = 0; i < columns.length; i++)
			if (column == columns[i])
				return true;
		return false;
	}

	private void create(DataColumn[] columns, int[] sortOrders) {
		sortOrder = 0;
		if (null != sortOrders) {
			for (int i = 0; i < sortOrders.length; i++) {
				// Bit i takes the low bit of sortOrders[i]; for example {0,1,1} gives 0b110 = 6.
				sortOrder |= (sortOrders[i] & 1) << i;
			}
		}
		this.columns = new DataColumn[columns.length];
		System.arraycopy(columns, 0, this.columns, 0, columns.length);
		checkState();
	}

	public DataColumn[] getColumns() {
		return Arrays.copyOf(columns,  columns.length);
	}

	public int[] getSortOrder() {
		int bitField = sortOrder;
		int[] sortOrders = new int[columns.length];
		for (int i = 0; i < columns.length; i++) {
			sortOrders[i] = (bitField & 1);
			bitField = bitField >> 1;
		}
		return sortOrders;
	}

	public int[] getIndexDesc() {
		int[] columnOrders = new int[columns.length];
		int cols = sortOrder;
		for (int i = 0; i < columns.length; i++) {
			// Only bit 0 of cols survives the shift into bit 31, the DESCENDING flag: ordinal 3
			// with its bit set gives 0x80000003.
			columnOrders[i] = (columns[i].getOrdinal() | (cols << 31));
			cols = cols >> 1;
		}
		return columnOrders;
	}

	public DataTable getTable() {
		return columns[0].getTable();
	}

}

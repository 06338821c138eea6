/*
 * Keeps the table's record numbers sorted by a list of key columns so rows can be found by key
 * with binary search. initRecords picks one record per row and quicksorts them with
 * compareRecords. Inserts and deletes keep the array sorted through getIndex, whose negative
 * result encodes an insertion point. Key lookups compare stored records against caller values
 * through each column's compareToValue. Every method shares records and recordCount, and only the
 * first recordCount slots of records are valid.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.DataNewException;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowVersion;
import com.valrerio.creater.data.DataTable;

import java.util.ArrayList;
import java.util.Arrays;

public class Index {
	/**
	 * Shared empty result for GetUniqueKeyValues when the index has no key columns.
	 */
	private static Object[] zeroObjects = new Object[0];
	/**
	 * Each entry is decoded by DataKey.columnOrder into a column position and by
	 * DataKey.sortDecending into the sort direction; entries are compared in array order.
	 */
	private int[] indexDesc;
	/**
	 * Record numbers in key order; the array may be longer than recordCount after growRecords.
	 */
	private int[] records;
	private DataTable table;

	private int recordCount;

	public Index(DataTable table, int[] indexDesc) {
		this.table = table;
		this.indexDesc = Arrays.copyOf(indexDesc, indexDesc.length);
		initRecords();
	}

	private boolean acceptRecord(int record) {
		// No record filter is applied; every record is accepted.
		DataRow row = table.recordManager.getItem(record);
		if (row == null) {
			return true;
		} else {
			DataRowVersion original = DataRowVersion.Default;
			if (row.oldRecord == record) {
				original = DataRowVersion.Original;
			} else if (row.newRecord == record) {
				original = DataRowVersion.Current;
			} else if (row.tempRecord == record) {
				original = DataRowVersion.Proposed;
			}

			return true;
		}
	}

	/**
	 * A positive action inserts the record at its sorted place, a negative one removes it, and
	 * zero does nothing.
	 */
	private void applyChangeAction(int record, int action) {
		if (action != 0) {
			if (action > 0) {
				if (this.acceptRecord(record)) {
					// Masking off the sign bit turns getIndex's not-found code back into the
					// insertion point, e.g. 0x80000003 becomes 3; a found index is used unchanged.
					this.insertRecord(record, this.getIndex(record) & 0x7fffffff);
				}
			} else {
				// A record that is not in the index gives a negative value here, which
				// deleteRecord ignores.
				int tempIndex = this.getIndex(record);
				deleteRecord(tempIndex);
			}
		}
	}

	/**
	 * Because the records are sorted, equal keys sit next to each other, so checking neighbours
	 * finds any duplicate; fewer than two records gives true.
	 */
	public boolean checkUnique() {
		for (int i = 1; i < this.recordCount; i++) {
			int record1 = this.records[i - 1];
			int record2 = this.records[i];

			if (equalKeys(record1, record2)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Key columns decide first; ties fall back to rowID and then to row state, so distinct records
	 * of different rows get a stable order that getIndex can search.
	 */
	private int compareRecords(int record1, int record2) {
		for (int i = 0; i < this.indexDesc.length; i++) {
			int record = this.indexDesc[i];
			int num2 = this.table.getColumns().getItem(DataKey.columnOrder(record)).compare(record1, record2);
			if (num2 != 0) {
				if (DataKey.sortDecending(record)) {
					num2 = -num2;
				}
				return num2;
			}
		}

		// A record with no row counts as rowID 0.
		int num4 = (this.table.recordManager.getItem(record1) == null) ? 0 : this.table.recordManager.getItem(record1).rowID;
		int num3 = (this.table.recordManager.getItem(record2) == null) ? 0 : this.table.recordManager.getItem(record2).rowID;
		int num5 = num4 - num3;
		// Two records of the same row, such as its original and current versions, are told apart
		// by the row state value.
		if ((num5 == 0) && (record1 != record2) && (this.table.recordManager.getItem(record1) != null) && (this.table.recordManager.getItem(record2) != null)) {
			num4 = this.table.recordManager.getItem(record1).getRowState().getValue();
			num3 = this.table.recordManager.getItem(record2).getRowState().getValue();
			num5 = num4 - num3;
		}
		return num5;
	}

	/**
	 * Only the first key column is compared, for single-value lookups.
	 */
	private int compareRecordToKey(int record1, Object val) {
		int record = this.indexDesc[0];
		int num = table.getColumns().getItem(DataKey.columnOrder(record)).compareToValue(record1, val);
		if (num == 0) {
			return 0;
		}
		if (DataKey.sortDecending(record)) {
			num = -num;
		}
		return num;
	}

	/**
	 * vals must have at least as many entries as there are key columns, matched by position.
	 */
	private int compareRecordToKey(int record1, Object[] vals) {
		for (int i = 0; i < this.indexDesc.length; i++) {
			int record = this.indexDesc[i];
			int num2 = this.table.getColumns().getItem(DataKey.columnOrder(record)).compareToValue(record1, vals[i]);
			if (num2 != 0) {
				if (DataKey.sortDecending(record)) {
					num2 = -num2;
				}
				return num2;
			}
		}
		return 0;
	}

	/**
	 * Shifts the tail left over the removed slot; a negative index is a no-op.
	 */
	private void deleteRecord(int recordIndex) {
		if (recordIndex >= 0) {
			this.recordCount--;
			System.arraycopy(this.records, recordIndex + 1, this.records, recordIndex, this.recordCount - recordIndex);
		}
	}

	/**
	 * Compares key columns only, ignoring sort direction and the rowID tie-break used by
	 * compareRecords.
	 */
	public boolean equalKeys(int record1, int record2) {
		for (int i = 0; i < this.indexDesc.length; i++) {
			int column = DataKey.columnOrder(this.indexDesc[i]);
			if (this.table.getColumns().getItem(column).compare(record1, record2) != 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the position of some matching record, not necessarily the first of a run of equal
	 * keys.
	 */
	public int findRecordByKey(Object[] key) {
		int num = (key == null) ? 0 : key.length;
		if ((num == 0) || (num != this.indexDesc.length)) {
			throw new DataNewException("the length of key is not correct!", this);
		}

		int min = 0;
		int max = this.recordCount - 1;
		while (min <= max) {
			int index = (min + max) >> 1;
			int num5 = this.compareRecordToKey(this.records[index], key);

			if (num5 == 0) {
				return index;
			}
			if (num5 < 0) {
				min = index + 1;
			} else {
				max = index - 1;
			}
		}
		return -1;
	}

	public int findRecordByKey(Object key) {
		return findRecordByKey(new Object[] { key });
	}

	/**
	 * Returns the first position whose key is not below the given key when findFirst is true, and
	 * the position just past the last equal key when false.
	 */
	private int findRecordByKey(Object[] key, boolean findFirst) {
		int min = 0;
		int max = this.recordCount - 1;
		while (min <= max) {
			int index = (min + max) >> 1;
			int num4 = this.compareRecordToKey(this.records[index], key);

			if (num4 == 0) {
				// Treating a match as greater moves the search left to the start of the run;
				// treating it as smaller moves it right past the end.
				num4 = findFirst ? 1 : -1;
			}
			if (num4 < 0) {
				min = index + 1;
			} else {
				max = index - 1;
			}
		}
		return min;
	}

	/**
	 * For sorted keys 1,2,2,2,3 and key 2 the two searches give 1 and 4, so the range is positions
	 * 1 to 3; no match makes min exceed max and yields Range.Null.
	 */
	public Range findRecords(Object[] key) {
		int num = (key == null) ? 0 : key.length;
		if ((num != 0) && (num == this.indexDesc.length)) {
			int min = this.findRecordByKey(key, true);
			int max = this.findRecordByKey(key, false) - 1;
			if (min > max) {
				return Range.Null;
			}
			return new Range(min, max);
		}
		throw new DataNewException("the length of key is not correct", this);
	}

	public Range findRecords(Object key) {
		return this.findRecords(new Object[] { key });
	}

	/**
	 * Returns the record's position when present, otherwise the insertion point with the sign bit
	 * set so callers can test for a negative result.
	 */
	public int getIndex(int record) {
		int min = 0;
		int max = this.recordCount - 1;
		while (min <= max) {
			int index = (min + max) >> 1;
			int num1 = this.compareRecords(this.records[index], record);
			if (num1 == 0) {
				return index;
			}
			if (num1 < 0) {
				min = index + 1;
			} else {
				max = index - 1;
			}
		}
		return (min | 0x80000000);
	}

	public int getRecord(int recordIndex) {
		return this.records[recordIndex];
	}

	public DataRow getRow(int i) {
		return this.table.recordManager.getItem(this.getRecord(i));
	}

	public DataRow[] getRows() {
		DataRow[] rowArray = this.table.newRowArray(this.recordCount);
		for (int i = 0; i < rowArray.length; i++) {
			rowArray[i] = this.table.recordManager.getItem(this.getRecord(i));
		}
		return rowArray;
	}

	public DataRow[] getRows(Object[] values) {
		return this.getRows(this.findRecords(values));
	}

	/**
	 * Reads range.getCount() consecutive positions starting at range.getMin().
	 */
	public DataRow[] getRows(Range range) {
		DataRow[] rowArray = this.table.newRowArray(range.getCount());
		for (int i = 0; i < rowArray.length; i++) {
			rowArray[i] = this.table.recordManager.getItem(this.getRecord(range.getMin() + i));
		}
		return rowArray;
	}

	/**
	 * 获取unique key Object的值。
	 */
	public Object[] GetUniqueKeyValues() {
		// Sorting places equal keys side by side, so a new key value is taken only where a
		// record's key differs from the previous record's.
		if (this.indexDesc == null || this.indexDesc.length == 0) {
			return zeroObjects;
		}

		ArrayList<Object> resArrayList = new ArrayList<Object>();

		for (int i = 0; i < this.recordCount; i++) {
			if (i <= 0 || !this.equalKeys(records[i], records[i - 1])) {
				Object[] uniqueValues = new Object[indexDesc.length];
				for (int j = 0; j < indexDesc.length; j++) {
					uniqueValues[j] = this.table.recordManager.getValue(records[i], DataKey.columnOrder(indexDesc[j]));
				}
				resArrayList.add(uniqueValues);
			}
		}
		// Each element of the returned array is itself an Object[] with one value per key column.
		return resArrayList.toArray();

	}

	private void growRecords() {
		// Grows only the backing array; recordCount and the order of the entries are kept.
		int[] newRecords = new int[RecordManager.newCapacity(this.recordCount)];
		System.arraycopy(this.records, 0, newRecords, 0, this.recordCount);
		this.records = newRecords;
	}

	/**
	 * Also used by Reset to rebuild from the table's current rows; recordCount restarts at zero.
	 */
	private void initRecords() {
		int count = this.table.getRows().size();
		this.records = new int[count];
		for (int i = this.recordCount = 0; i < count; i++) {
			DataRow row = this.table.getRows().getItem(i);
			int record = -1;

			if (row.oldRecord == row.newRecord) {
				record = row.oldRecord;
			} else if (row.oldRecord == -1) {
				record = row.newRecord;
			} else if (row.newRecord == -1) {
				record = row.oldRecord;
			} else {
				record = row.newRecord; // 修改过的行按当前值建索引，否则查不到
			}

			if (record != -1) {
				if (this.acceptRecord(record)) {
					this.records[this.recordCount++] = record;
				}
			}
		}
		// With no key columns, compareRecords would fall back to rowID alone, so sorting is
		// skipped and table order is kept.
		if ((this.recordCount > 1) && (this.indexDesc.length > 0)) {
			this.sort(0, this.recordCount - 1);
		}
	}

	/**
	 * recordIndex must lie between 0 and recordCount; the tail from there on shifts one slot
	 * right.
	 */
	private void insertRecord(int record, int recordIndex) {
		if (this.recordCount == this.records.length) {
			this.growRecords();
		}
		System.arraycopy(this.records, recordIndex, this.records, recordIndex + 1, this.recordCount - recordIndex);
		this.records[recordIndex] = record;
		this.recordCount++;
	}

	/**
	 * Reports whether any record's key equals the given values, using the same binary search as
	 * findRecordByKey but without the length check.
	 */
	public boolean isKeyInIndex(Object[] key) {
		int min = 0;
		int max = this.recordCount - 1;
		while (min <= max) {
			int index = (min + max) >> 1;
			int num4 = this.compareRecordToKey(this.records[index], key);
			if (num4 == 0) {
				return true;
			}
			if (num4 < 0) {
				min = index + 1;
			} else {
				max = index - 1;
			}
		}
		return false;
	}

	/**
	 * Matches on the first key column only.
	 */
	public boolean isKeyInIndex(Object key) {
		int min = 0;
		int max = this.recordCount - 1;
		while (min <= max) {
			int index = (min + max) >> 1;
			int num4 = this.compareRecordToKey(this.records[index], key);
			if (num4 == 0) {
				return true;
			}
			if (num4 < 0) {
				min = index + 1;
			} else {
				max = index - 1;
			}
		}
		return false;
	}

	public void Reset() {
		this.initRecords();
	}

	/**
	 * Quicksort on the positions from left to right inclusive, with the middle entry as pivot; the
	 * left part is sorted by recursion and the right part by the next turn of the outer loop.
	 */
	private void sort(int left, int right) {
		while (true) {
			int i = left;
			int j = right;
			// The pivot is a record number, so it stays valid while swaps move entries around it.
			int con = this.records[(i + j) >> 1];
			do {
				while (true) {
					if (this.compareRecords(this.records[i], con) >= 0) {
						break;
					}
					i++;
				}
				while (this.compareRecords(this.records[j], con) > 0) {
					j--;
				}
				if (i <= j) {
					int num3 = this.records[i];
					this.records[i] = this.records[j];
					this.records[j] = num3;
					i++;
					j--;
				}
			} while (i <= j);
			if (left < j) {
				this.sort(left, j);
			}
			left = i;
			if (i >= right) {
				break;
			}
		}

	}

	/**
	 * Returns a copy, so callers cannot change the key layout.
	 */
	public int[] getIndexDesc() {
		return Arrays.copyOf(indexDesc, indexDesc.length);
	}

	public int getRecordCount() {
		return recordCount;
	}

	/**
	 * Copies just the used slots.
	 */
	public int[] getRecords() {
		int[] array = new int[recordCount];
		System.arraycopy(records, 0, array, 0, recordCount);
		return array;
	}

	DataTable getTable() {
		return this.table;
	}
}

/*
 * Represents one row as three record numbers into its table's column storage: oldRecord holds the
 * original values, newRecord the current ones and tempRecord a proposed edit, with -1 meaning that
 * version is absent. Reads choose a record by DataRowVersion and ask the column for its value at
 * that record. Writes go to the proposed record, which beginEdit obtains from the table and
 * endEdit hands back to the table as the new current record. The row state comes only from
 * comparing oldRecord with newRecord.
 */
package com.valrerio.creater.data;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.impl.DataRowBuilder;
import com.valrerio.creater.data.internal.DataSetExceptionBuilder;

public class DataRow {
	private DataTable table;

	/**
	 * Row identifier, taken from the builder.
	 */
	public int rowID;
	public int oldRecord = -1;
	public int newRecord = -1;
	public int tempRecord = -1;

	private boolean inChangingEvent;
	private boolean inDeletingEvent;

	/**
	 * A new row starts with only the builder's record as its proposed record, so it reports
	 * Detached until the table sets its other records.
	 */
	DataRow(DataRowBuilder builder) {
		this.table = builder.table;
		this.rowID = builder.rowID;

		this.tempRecord = builder.record;

	}

	/**
	 * Ends any pending edit first, so the proposed values are included in what the table commits.
	 */
	public final void acceptChanges() {
		endEdit();
		table.commitRow(this);
	}

	public final void beginEdit() {
		if (inChangingEvent) {
		}
		// Opens a proposed record only when none exists, so repeated beginEdit calls reuse it. The
		// table's newRecord is passed the current record, which is -1 for a row that has none.
		if (tempRecord == -1) {
			if (oldRecord != -1 && newRecord == -1) {
			}
			tempRecord = table.newRecord(newRecord);
		}
	}

	/**
	 * Returns the proposed record to the table and marks it absent; the current and original
	 * records are left unchanged.
	 */
	public final void cancelEdit() {
		if (inChangingEvent) {
		}

		if (tempRecord != -1) {
			table.freeRecord(tempRecord);
		}
		tempRecord = -1;
	}

	/**
	 * A null column fails the assertion, and a column from another table is rejected through the
	 * exception builder.
	 */
	private void checkColumn(DataColumn column) {
		AssertKit.notNull(column, "DataColumn不能为空");
		if (column.getTable() == table)
			return;
		DataSetExceptionBuilder.throwColumnNotInTableException(this.getTable(), column.getColumnName());
	}

	final void checkInTable() {
		if (rowID == -1) {
		}
	}

	/**
	 * Passes the row to the table only when it has a current record; a row without one returns
	 * without change.
	 */
	public final void delete() {
		if (inDeletingEvent) {
		}
		if (newRecord != -1) {
			table.deleteRow(this);
		}
	}

	/**
	 * Promotes the proposed record only when a current record exists; for a row without one, the
	 * proposed record stays in place.
	 */
	public void endEdit() {
		if (inChangingEvent) {
		}
		if (newRecord != -1 && tempRecord != -1) {
			setNewRecord(tempRecord);
		}
	}

	private int getCurrentRecordNo() {
		if (newRecord == -1) {
		}
		return newRecord;
	}

	/**
	 * Prefers the proposed record, then the current one. It gives -1 when neither exists, even if
	 * an original record is present.
	 */
	private int getDefaultRecord() {
		if (tempRecord != -1) {
			return tempRecord;
		}
		if (newRecord != -1) {
			return newRecord;
		}
		if (oldRecord == -1) {
		}
		return -1;
	}

	private int getOriginalRecordNo() {
		if (oldRecord == -1) {
		}
		return oldRecord;
	}

	private int getProposedRecordNo() {
		if (tempRecord == -1) {
		}
		return tempRecord;
	}

	/**
	 * Maps a version to a record number. The result may be -1 when that version is absent, and
	 * callers pass it on to the column as it is.
	 */
	final int getRecordFromVersion(DataRowVersion version) {
		DataRowVersion recordType = version;
		switch (recordType) {
			case Original:
				return getOriginalRecordNo();

			case Current:
				return getCurrentRecordNo();

			case Proposed:
				return getProposedRecordNo();

			case Default:
				return getDefaultRecord();

		}
		return -1;
	}

	final String getRowValuesString(DataRow dr, DataRowVersion version) {
		String var = "";
		return var;
	}

	/**
	 * Default counts as present when either a proposed or a current record exists, which matches
	 * getDefaultRecord.
	 */
	public final boolean hasVersion(DataRowVersion version) {
		switch (version) {
			case Original:
				return oldRecord != -1;

			case Current:
				return newRecord != -1;

			case Proposed:
				return tempRecord != -1;

			case Default:
				if (tempRecord == -1) {
					return newRecord != -1;
				}
				return true;
			default:
				return false;
		}
	}

	public final boolean isNull(DataColumn column) {
		this.checkColumn(column);

		return column.isNull(this.getRecordFromVersion(DataRowVersion.Default));
	}

	public final boolean isNull(int columnIndex) {
		DataColumn column = table.getColumns().getItem(columnIndex);
		if (column == null) {
			DataSetExceptionBuilder.throwColumnOutOfRangeException(this.getTable(), columnIndex);
		}
		return isNull(column);
	}

	public final boolean isNull(String columnName) {
		DataColumn column = table.getColumns().getItem(columnName);
		if (column == null) {
			DataSetExceptionBuilder.throwColumnNotInTableException(this.getTable(), columnName);
		}
		return isNull(column);
	}

	public final boolean isNull(DataColumn column, DataRowVersion version) {
		this.checkColumn(column);
		return column.isNull(getRecordFromVersion(version));
	}

	public final void rejectChanges() {
		table.rollbackRow(this);
	}

	/**
	 * Hands the record to the table under the Change action.
	 */
	final void setNewRecord(int newRecord) {
		table.setNewRecord(this, newRecord, DataRowAction.Change, false);
	}

	protected final void setNull(DataColumn column) {
		this.setItem(column, DbNull.value);
	}

	public final Object getItem(int columnIndex, DataRowVersion version) {
		return getItem(this.table.getColumns().getItem(columnIndex), version);
	}

	public final Object getItem(DataColumn column) {
		return this.getItem(column, DataRowVersion.Default);
	}

	/**
	 * An assignment made outside an open edit wraps itself in beginEdit and endEdit. Inside an
	 * open edit it only writes the proposed record and leaves closing the edit to the caller.
	 */
	public final void setItem(DataColumn column, Object value) {
		this.checkColumn(column);
		if (inChangingEvent) {
		}
		// Records whether this call opened the edit, so that only this call closes it or cancels
		// it on failure.
		boolean newRow = this.tempRecord == -1;
		if (newRow) {
			this.beginEdit();
		}
		try {
			column.setItem(this.getProposedRecordNo(), value);
		} catch (RuntimeException e) {
			if (newRow) {
				this.cancelEdit(); // 赋值失败时放弃本次编辑，否则行一直停在编辑中
			}
			throw e;
		}
		if (newRow) {
			this.endEdit();
		}
	}

	public final Object getItem(DataColumn column, DataRowVersion version) {
		this.checkColumn(column);
		int record = getRecordFromVersion(version);
		return column.getItem(record);
	}

	public final Object getItem(String columnName, DataRowVersion version) {
		DataColumn column = table.getColumns().getItem(columnName);
		if (column == null) {
			DataSetExceptionBuilder.throwColumnNotInTableException(this.getTable(), columnName);
		}
		return this.getItem(column, version);
	}

	public final Object getItem(int columnIndex) {
		return this.getItem(table.getColumns().getItem(columnIndex));
	}

	public final void setItem(int columnIndex, Object value) {
		this.setItem(table.getColumns().getItem(columnIndex), value);
	}

	public final Object getItem(String columnName) {
		DataColumn column = table.getColumns().getItem(columnName);
		if (column == null) {
			DataSetExceptionBuilder.throwColumnNotInTableException(this.getTable(), columnName);
		}
		return this.getItem(column);
	}

	public final void setItem(String columnName, Object value) {
		DataColumn column = table.getColumns().getItem(columnName);
		if (column == null) {
			DataSetExceptionBuilder.throwColumnNotInTableException(this.getTable(), columnName);
		}
		this.setItem(column, value);
	}

	/**
	 * Reads each column in column order at the Default version.
	 */
	public final Object[] getItemArray() {
		int count = this.table.getColumns().size();
		Object[] values = new Object[count];
		for (int i = 0; i < count; i++) {
			values[i] = getItem(i);
		}
		return values;
	}

	/**
	 * Values are matched to columns by position, and a null entry leaves that column's proposed
	 * value unchanged. An array longer than the column count ends in the column list's index
	 * error.
	 */
	public final void setItemArray(Object[] values) {
		this.beginEdit();
		DataColumnCollection columnCollection = this.table.getColumns();
		if (columnCollection.size() < values.length) {
		}
		int length = values.length;
		for (int i = 0; i < length; i++) {
			if (values[i] != null) {
				DataColumn column = columnCollection.getItem(i);
				column.setItem(this.getProposedRecordNo(), values[i]);
			}
		}
		this.endEdit();
	}

	public final DataTable getTable() {
		return table;
	}

	/**
	 * The tests run in this order: no records gives Detached, equal records (both 5, say) give
	 * Unchanged, only a current record gives Added, only an original gives Deleted, and two
	 * different records give Modified.
	 */
	public final DataRowState getRowState() {
		if ((this.oldRecord == -1) && (this.newRecord == -1)) {
			return DataRowState.Detached;
		}
		if (this.oldRecord == this.newRecord) {
			return DataRowState.Unchanged;
		}
		if (this.oldRecord == -1) {
			return DataRowState.Added;
		}
		if (this.newRecord == -1) {
			return DataRowState.Deleted;
		}
		return DataRowState.Modified;
	}
}

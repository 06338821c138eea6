package com.valrerio.creater.data;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.impl.DataKey;
import com.valrerio.creater.data.impl.DataRowBuilder;
import com.valrerio.creater.data.impl.Index;
import com.valrerio.creater.data.impl.Range;
import com.valrerio.creater.data.impl.RecordManager;
import com.valrerio.creater.sys.StringUtil;

import java.lang.reflect.Array;
import java.util.EnumSet;

/**
 * 数据表类
 */

public class DataTable implements Cloneable {

	/**
	 * The repository for data in this table.
	 */
	public RecordManager recordManager;
	/**
	 * True if this DataTable uses case sensitive comparisons.
	 */
	boolean caseSensitive;

	/**
	 * Keep track if this table field is inherited from an ambient property.
	 */
	boolean caseSensitiveAmbient;

	boolean fNestedInDataset;
	boolean fInitInProgress;
	/**
	 * The cached rows collection object for this table.
	 */
	DataRowCollection rowCollection;

	boolean repeatableElement;

	String tableNamespace;
	String tablePrefix;

	/**
	 * A flag indicating whether data load is in progress.
	 */
	private boolean inDataLoad;
	private DataSet dataSet;

	/**
	 * A collection for table columns.
	 * 每个datatable有一个datacolumncollection
	 */
	private DataColumnCollection columnCollection;

	/**
	 * The columns of this table that form the primary key.
	 * 用于存放datatable主键
	 */
	private DataColumn[] primaryKeyColumns;

	/**
	 * This is where data row objects are allocated.
	 */
	private DataRowBuilder rowBuilder;

	/**
	 * The next ID to be assigned to a row.
	 * identifier:标识符
	 */
	int nextRowID;

	/**
	 * The name of the data table. Manipulated by standard interface.
	 * The value may be empty but is never null.
	 */
	private String tableName = "";

	public DataTable() {
		this.tableNamespace = null;
		this.tablePrefix = "";
		this.caseSensitive = false;
		this.caseSensitiveAmbient = true;
		this.fNestedInDataset = true;
		this.repeatableElement = false;
		this.inDataLoad = false;
		this.fInitInProgress = false;
		this.rowBuilder = null;
		this.nextRowID = 1;

		// The record manager must exist before reset, because clear frees records through it.
		this.recordManager = new RecordManager(this);
		this.reset();

		// This one builder is shared. Each caller sets builder.record before building a row.
		this.rowBuilder = new DataRowBuilder(this, -1, -1);
		this.primaryKeyColumns = null;
	}

	/**
	 * Initializes a new instance of the DataTable class with the given table
	 * name; a null name is stored as an empty string.
	 */
	public DataTable(String tName) {
		this();
		this.tableName = (tName == null) ? "" : tName;
	}

	/**
	 * Commits all the changes made to this table since the last time
	 * AcceptChanges was called.
	 * 
	 */
	// 依次确认数据表中每一行的变化
	public final void acceptChanges() {
		/**
		 * 调用了DataRowCollection類裏面的copyTo（）方法，主要是將DataRowCollection
		 * list轉換成Array[]，再依次行AcceptChanges（）
		 * 
		 */
		DataRow[] r = this.newRowArray(this.getRows().size());
		// Rows are copied to an array first because processing a row can remove it from the
		// collection. Iterating the live collection would then skip rows.
		this.getRows().copyTo(r);
		for (int i = 0; i < r.length; i++)
			r[i].acceptChanges();
	}

	/**
	 * Adds a row built from the given old and new records; if both are -1 a
	 * completely new row is added.
	 */
	final DataRow addRecords(int oldRecord, int newRecord) {

		// With no records to attach, a row with a freshly initialized record is created. Otherwise
		// the given records go to an empty row through the overload that registers them.
		if ((oldRecord == -1) && (newRecord == -1)) {
			DataRow row = this.newRow();
			this.addRow(row);
			return row;
		}

		DataRow row = this.newEmptyRow();
		row.oldRecord = oldRecord;
		row.newRecord = newRecord;
		this.insertRow(row, -1);

		return row;
	}

	/**
	 * Adds the row to the Rows collection, and assigns it a new ID.
	 * 
	 */
	final void addRow(DataRow row) {
		this.addRow(row, -1);
	}

	/**
	 * Adds the row to the Rows collection with a specific ID.
	 * 
	 */
	final void addRow(DataRow row, int proposedID) {
		this.insertRow(row, proposedID, -1);
	}

	/**
	 * Tells the table that the load operation is beginning.
	 * 
	 */
	public final void beginLoadData() {
		if (!this.inDataLoad) { // ensure we only call the BeginLoadData method
								// once
			this.inDataLoad = true;

		}
	}

	/**
	 * Makes sure that NO editing is in progress for this DataRow.
	 * 
	 */
	final void checkNotModifying(DataRow row) {
		// A temp record means an edit is in progress; it is committed before the record change.
		if (row.tempRecord != -1) {
			row.endEdit();
		}
	}

	/**
	 * Clears all the rows from the table. This cannot be undone.
	 * 
	 */
	public final void clear() {

		if (this.dataSet != null) {
		}

		for (int i = 0; i < this.getRows().size(); i++) {
			DataRow row = this.getRows().getItem(i);
			if (row.oldRecord != -1) {
				recordManager.freeRecord(row.oldRecord);
				row.oldRecord = -1;
			}
			if (row.tempRecord != -1) {
				recordManager.freeRecord(row.tempRecord);
				row.tempRecord = -1;
			}
			if (row.newRecord != -1) {
				recordManager.freeRecord(row.newRecord);
				row.newRecord = -1;
			}

			// rowID -1 marks the row as no longer belonging to the table.
			row.rowID = -1;
		}

		this.getRows().arrayClear();
		this.recordManager.clear();

	}

	/**
	 * This function returns a new DataTable with the same schema as this Data
	 * Table.
	 */
	@Override
	public DataTable clone() {
		return clone((DataSet) null);
	}

	/**
	 * This function returns a new DataTable with the same schema as this Data
	 * Table.
	 * 
	 */
	final DataTable clone(DataSet cloneDS) {
		DataTable cloneTable = this.createInstance();
		// createInstance may return a table that already has columns. Resetting it first keeps the
		// copied columns from being added after them.
		if (!cloneTable.getColumns().isEmpty()) {
			cloneTable.reset();
		}
		return cloneTo(cloneTable, cloneDS);
	}

	/**
	 * Only the schema is copied: name, namespace, prefix, flags, capacity and cloned columns. No
	 * rows and no primary key are copied, so findByPrimaryKey on the clone throws until
	 * setPrimaryKey is called.
	 */
	private DataTable cloneTo(DataTable clone, DataSet cloneDS) {
		// copy
		clone.tableName = this.tableName;
		clone.tableNamespace = this.tableNamespace;
		clone.tablePrefix = this.tablePrefix;

		clone.fNestedInDataset = this.fNestedInDataset;
		clone.caseSensitive = this.caseSensitive;
		clone.caseSensitiveAmbient = this.caseSensitiveAmbient;
		clone.repeatableElement = this.repeatableElement;

		clone.setMinimumCapacity(this.getMinimumCapacity());

		// get column clone
		DataColumnCollection columns = this.getColumns();
		for (int i = 0; i < columns.size(); i++) {
			clone.getColumns().add(columns.getItem(i).cloneColumn());
		}
		return clone;
	}

	/**
	 * Called when a row is successfully added to the table. Essentially,
	 * commits the change in state by removing old records, etc.
	 * 
	 */
	final void commitRow(DataRow row) {
		if (this.inDataLoad == false) {
		}
		// Committing makes the new record the old one too. A row whose old and new record are
		// equal counts as unchanged in getChanges.
		this.setOldRecord(row, row.newRecord);

	}

	/**
	 * Copies all the rows from the table and returns a new table with the same
	 * rows.
	 * 
	 */
	public final DataTable copy() {
		DataTable that = this.clone();
		for (DataRow r : this.getRows()) {
			copyRow(that, r);
		}

		return that;
	}

	/**
	 * Helper function for Copy functionality. It will copy the
	 * content of a row from this to dest table.
	 * 
	 */
	final void copyRow(DataTable dest, DataRow row) {
		int oldRecord = -1;
		int newRecord = -1;

		if (row == null) {
			return;
		}

		if (row.oldRecord != -1) {
			oldRecord = dest.recordManager.importRecord(row.getTable(), row.oldRecord);
		}
		if (row.newRecord != -1) {
			// When old and new are the same record it is imported once and shared, so the copy
			// stays unchanged.
			if (row.newRecord != row.oldRecord) {
				newRecord = dest.recordManager.importRecord(row.getTable(), row.newRecord);
			} else {
				newRecord = oldRecord;
			}
		}

		// Unlike importRow, a row with no records still gets added here, as a new default row.
		dest.addRecords(oldRecord, newRecord);

	}

	/**
	 * Returns a new DataRow whose items are set to the column default values,
	 * or DbNull.value where a column has no default.
	 * 
	 */
	public final DataRow createDefaultRow() {

		DataRow row = this.newUninitializedRow();
		for (DataColumn dc : this.getColumns()) {
			if (dc.getDefaultValue() != null) {
				row.setItem(dc, dc.getDefaultValue());
			} else {
				row.setItem(dc, DbNull.value);
			}
			dc.init(row.tempRecord);
		}

		return row;

	}

	/**
	 * Builds a new row with default values and returns it.
	 * 
	 */
	final DataRow createEmptyRow() {
		return createDefaultRow();
	}

	/**
	 * The underlying overrideable functionality for copying a DataTable
	 * structure.
	 * 
	 */
	protected DataTable createInstance() {

		return new DataTable();

	}

	/**
	 * Mark a row as deleted
	 * 
	 */
	final void deleteRow(DataRow row) {
		// Clears the new record. With no old record the row becomes detached and is removed.
		this.setNewRecord(row, -1, DataRowAction.Delete, false);
	}

	/**
	 * Returns a DataTable with only the changed rows from a DataTable.
	 * 
	 */
	public final DataTable getChanges() {
		DataTable that = this.clone();
		DataRow r = null;

		for (int i = 0; i < this.getRows().size(); i++) {
			r = this.getRows().getItem(i);
			// Added (old -1), deleted (new -1) and modified rows all have differing records.
			if (r.oldRecord != r.newRecord)
				that.importRow(r);
		}
		// Returns null, not an empty table, when there are no changes.
		return (that.getRows().size() == 0) ? null : that;
	}

	public DataTable getChanges(EnumSet<DataRowState> rowStates) {

		DataTable that = this.clone();
		DataRow r = null;

		for (int i = 0; i < this.getRows().size(); i++) {
			r = this.getRows().getItem(i);
			if (rowStates.contains(r.getRowState()))
				that.importRow(r);
		}
		return (that.getRows().size() == 0) ? null : that;
	}

	/**
	 * Gets the number of records possible in the record store.
	 * 
	 */
	final int getRecordCapacity() {
		return this.recordManager.getRecordCapacity();
	}

	final void setRecordCapacity(int value) {
		this.recordManager.setRecordCapacity(value);

	}

	/**
	 * Frees the record in the table.
	 * 
	 */
	final void freeRecord(int record) {
		this.recordManager.freeRecord(record);
	}

	/**
	 * Imports the specified row from the specified table into this table,
	 * preserving the DataRow's RowState.
	 * 
	 */
	public void importRow(DataRow row) {
		int oldRecord = -1;
		int newRecord = -1;
		if (row != null) {

			if (row.oldRecord != -1) {
				oldRecord = this.recordManager.importRecord(row.getTable(), row.oldRecord);
			}
			if (row.newRecord != -1) {
				if (row.newRecord != row.oldRecord) {
					newRecord = this.recordManager.importRecord(row.getTable(), row.newRecord);
				} else {
					newRecord = oldRecord;
				}
			}
			// A source row with neither record is skipped.
			if (oldRecord != -1 || newRecord != -1) {
				this.addRecords(oldRecord, newRecord);
			}
		}

	}

	/**
	 * Insert a row. If proposedID is -1, we generate the next available ID,
	 * otherwise we use what is passed.
	 * 
	 */
	final void insertRow(DataRow row, int proposedID) {
		this.insertRow(row, proposedID, null);
	}

	/**
	 * Insert a row at the given position; -1 appends it.
	 * 
	 */
	final void insertRow(DataRow row, int proposedID, int pos) {

		if (row.getTable() != this) {
		}
		if (row.rowID != -1) {
		}

		row.beginEdit();
		int record = row.tempRecord;
		row.tempRecord = -1;

		if (proposedID == -1)
			proposedID = this.nextRowID;

		// If setNewRecord fails, rowID and tempRecord are restored and the row is not added to the
		// collection.
		try {
			row.rowID = proposedID;
			this.setNewRecord(row, record, DataRowAction.Add, false);
		} catch (RuntimeException e) {
			row.rowID = -1;
			row.tempRecord = record;
			throw e;
		}

		if (pos == -1)
			this.getRows().arrayAdd(row);
		else
			this.getRows().arrayInsert(row, pos);

		// nextRowID stays above every ID used, including explicit ones. For example, nextRowID 3
		// with proposedID 10 gives 11.
		if (this.nextRowID <= proposedID)
			this.nextRowID = proposedID + 1;
	}

	/**
	 * The row must already hold its records. Each record is mapped back to the row, then the row
	 * is appended; pos is not supported here.
	 */
	final void insertRow(DataRow row, int proposedID, DataRow parent) {
		if (row.getTable() != this) {
		}
		if (row.rowID != -1) {
		}
		if ((row.oldRecord == -1) && (row.newRecord == -1)) {
		}

		if (proposedID == -1)
			proposedID = this.nextRowID;

		row.rowID = proposedID;
		if (this.nextRowID <= proposedID) {
			this.nextRowID = proposedID + 1;
		}

		if (row.newRecord != -1) {
			row.tempRecord = row.newRecord;
			row.newRecord = -1;
			row.newRecord = row.tempRecord;
			row.tempRecord = -1;
		}
		if (row.oldRecord != -1) {
			this.recordManager.setItem(row.oldRecord, row);
		}
		if (row.newRecord != -1) {
			this.recordManager.setItem(row.newRecord, row);
		}
		this.getRows().arrayAdd(row);

	}

	/**
	 * Returns a new DataRow without any record.
	 * 
	 */
	final DataRow newEmptyRow() {
		this.rowBuilder.record = -1;
		DataRow row = this.newRowFromBuilder(this.rowBuilder);
		if (this.dataSet != null) {
		}
		return row;
	}

	/**
	 * Returns a new DataRow with a newly initialized record.
	 * 
	 */
	public DataRow newRow() {
		return this.newRow(-1);
	}

	/**
	 * Creates a new DataRow for the given record; -1 allocates a new
	 * initialized record.
	 * 
	 */
	final DataRow newRow(int record) {

		if (-1 == record) {
			record = this.newRecord(-1);
		}

		this.rowBuilder.record = record;
		DataRow row = this.newRowFromBuilder(this.rowBuilder);

		// Maps the record back to its row; findRow relies on this to return rows.
		this.recordManager.setItem(record, row);

		if (this.dataSet != null) {
		}
		return row;
	}

	/**
	 * Returns a new record with every column initialized.
	 * 
	 */
	final int newRecord() {
		return this.newRecord(-1);
	}

	/**
	 * Returns a new record; if sourceRecord is -1 every column is initialized,
	 * otherwise the values are copied from sourceRecord.
	 */
	int newRecord(int sourceRecord) {
		int record = this.recordManager.newRecordBase();

		DataColumnCollection columns = this.getColumns();
		int columnCount = columns.size();

		if (-1 == sourceRecord) {
			for (int i = 0; i < columnCount; i++) {
				columns.getItem(i).init(record);
			}
		} else {
			for (int i = 0; i < columnCount; i++) {
				columns.getItem(i).copy(sourceRecord, record);
			}
		}
		return record;
	}

	int newRecordFromArray(Object[] value) {
		int record = this.recordManager.newRecordBase();

		int inColumnCount = value.length;
		int columnCount = this.getColumns().size();

		// Entry i goes to column i, so value must not be longer than the column list. Null entries
		// and missing trailing columns are initialized. For example, 3 columns and {a, null} give
		// a, init, init.
		for (int i = 0; i < inColumnCount; i++) {
			if (value[i] != null) {
				this.getColumns().getItem(i).setItem(record, value[i]);
			} else {
				this.getColumns().getItem(i).init(record, true);
			}
		}

		for (int i = inColumnCount; i < columnCount; i++) {
			this.getColumns().getItem(i).init(record, true);
		}
		return record;
	}

	/**
	 * Allocates an array of DataRow objects.
	 * 
	 */
	public final DataRow[] newRowArray(int size) {
		
		return (DataRow[])Array.newInstance(DataRow.class, size);
	}

	/**
	 * 用于生成DataRow类，可继承
	 * 
	 */
	protected DataRow newRowFromBuilder(DataRowBuilder builder) {
		return new DataRow(builder);
	}

	/**
	 * The record's columns are not initialized; the caller must set every column.
	 */
	public final int newUninitializedRecord() {
		return this.recordManager.newRecordBase();
	}

	/**
	 * Returns a new row on a record whose columns are not initialized.
	 * 
	 */
	private DataRow newUninitializedRow() {
		return this.newRow(this.newUninitializedRecord());
	}

	/**
	 * Rolls back all changes made since the last call to AcceptChanges.
	 * 
	 */
	public final void rejectChanges() {

		// Same snapshot as acceptChanges. Rolling back an added row (old record -1) detaches it
		// and removes it from the collection.
		DataRow[] r = this.newRowArray(this.getRows().size());
		this.getRows().copyTo(r);
		for (int i = 0; i < r.length; i++)
			rollbackRow(r[i]);
	}

	/**
	 * Removes the row from the table and frees its records.
	 * 
	 */
	final void removeRow(DataRow row, boolean doRowRemove) {

		int oldRecord;
		int newRecord;

		if (row.rowID == -1) {
		}

		if (doRowRemove && this.dataSet != null) {
		}

		oldRecord = row.oldRecord;
		newRecord = row.newRecord;

		row.oldRecord = -1;
		row.newRecord = -1;

		// An unchanged row shares one record for old and new, so that record is freed only once.
		if (oldRecord == newRecord) {
			oldRecord = -1;
		}

		if (oldRecord != -1)
			this.freeRecord(oldRecord);
		if (newRecord != -1)
			this.freeRecord(newRecord);

		row.rowID = -1;
		this.getRows().arrayRemove(row);

	}

	/**
	 * Clears all rows and columns of the table.
	 * 
	 */
	public void reset() {
		this.clear();
		// Rows are cleared before columns, while their records can still be freed.
		this.getColumns().clear();
		
	}

	/**
	 * Changes the new record for a row.
	 * 
	 */
	final void setNewRecord(DataRow row, int proposedRecord, DataRowAction action, boolean isInMerge) {

		// A proposal that differs from the pending temp record requires, outside data load, that
		// the row is in this table and not being edited. Proposing the current new record changes
		// nothing.
		if (row.tempRecord != proposedRecord) {
			if (this.inDataLoad == false) {
				row.checkInTable();
				this.checkNotModifying(row);
			}

			if (proposedRecord == row.newRecord) {
				return;
			}

			row.tempRecord = proposedRecord;
		}
		// The temp record is cleared in every path that reaches here.
		row.tempRecord = -1;
		int oldRecord = row.newRecord;
		row.newRecord = proposedRecord;

		if (proposedRecord != -1) {
			this.recordManager.setItem(proposedRecord, row);
		}

		// The previous new record is freed unless the row still holds it as its old record. An
		// unchanged row shares one record for both.
		if (oldRecord != -1 && oldRecord != row.oldRecord) {
			this.freeRecord(oldRecord);
		}
		// A row left with no records but still holding an ID is taken out of the table. For
		// example, deleting an added row (old -1, new 5) frees record 5 and removes the row.
		if (row.getRowState() == DataRowState.Detached && row.rowID != -1) {
			this.removeRow(row, false);
		}

	}

	/**
	 * Changes the old record for a row.
	 * 
	 */
	final void setOldRecord(DataRow row, int proposedRecord) {

		if (this.inDataLoad == false) {
			row.checkInTable();
			this.checkNotModifying(row);
		}

		if (proposedRecord != row.oldRecord) {

			int oldRecord = row.oldRecord;
			row.oldRecord = proposedRecord;
			if (proposedRecord != -1) {
				this.recordManager.setItem(proposedRecord, row);
			}

			if (oldRecord != -1 && oldRecord != row.newRecord) {
				this.freeRecord(oldRecord);
			}

			if (row.getRowState() == DataRowState.Detached && row.rowID != -1) {
				this.removeRow(row, false);
			}
		}
	}

	/**
	 * Rolls back the specified row to its original state.
	 * 
	 */
	final void rollbackRow(DataRow row) {
		// The pending edit is cancelled first, then the new record is set back to the old one.
		row.cancelEdit();
		setNewRecord(row, row.oldRecord, DataRowAction.Rollback, false);

	}

	final void writeXml(StringBuilder sb){
		int numRows = this.getRows().size();
		if (numRows == 0) {
			// An empty table writes one self-closing element. Names are written as they are; only
			// values are escaped.
			sb.append("  <").append(tableName).append("/>\n");
			return;
		}

		for (int rowN = 0; rowN < numRows; rowN++) {
			sb.append("  <").append(tableName).append(">\n");
			DataRow row = this.getRows().getItem(rowN);
			for (DataColumn dc : this.getColumns()) {
				Object item = row.getItem(dc);
				// Columns holding DbNull.value are left out of the row element.
				if (item != DbNull.value) {
					String columnName = dc.getColumnName();
					sb.append("    <").append(columnName).append(">");
					sb.append(StringUtil.escapeXmlString(item.toString()));
					sb.append("</").append(columnName).append(">\n");
				}
			}
			sb.append("  </").append(tableName).append(">\n");
		}
		return;
	}
	
	/**
	 * Returns the table name.
	 * 
	 */
	@Override
	public String toString() {
		return this.tableName;
	}

	/**
	 * Gets or sets the parent DataSet of this table.
	 * 
	 */
	public final DataSet getDataSet() {
		return this.dataSet;
	}

	final void setDataSet(DataSet value) {
		if (this.dataSet != value) {
			this.dataSet = value;
			DataColumnCollection columns = this.getColumns();
			for (int i = 0; i < columns.size(); i++) {
			}
		}

	}

	/**
	 * Gets or sets the minimum capacity of the record store.
	 * 
	 */
	public final int getMinimumCapacity() {
		return this.recordManager.getMinimumCapacity();
	}

	public final void setMinimumCapacity(int value) {
		// The capacity is only forwarded when it changes.
		if (value != this.recordManager.getMinimumCapacity())
			this.recordManager.setMinimumCapacity(value);
	}

	public final DataColumnCollection getColumns() {
		if (this.columnCollection == null) {
			this.columnCollection = new DataColumnCollection(this);
		}
		return this.columnCollection;
	}

	public DataRowCollection getRows() {
		if (rowCollection == null) {
			rowCollection = new DataRowCollection(this);
		}
		return rowCollection;
	}

	
	/**
	 * Gets or sets the name of the table.
	 * 
	 */
	public final String getTableName() {
		return this.tableName;
	}

	public final void setTableName(String value) {

		if (value == null) {
			value = "";
		}
		if (!value.equals(this.tableName)) {

			if (this.dataSet != null) {
				if (value.length() == 0) {
				}
				if (this.tableName.length() > 0) {
				}
			}
			this.tableName = value;
		}
	}

	public final void printTable() {
		for (DataColumn dc : this.getColumns()) {
			System.out.print(dc.getColumnName());
			System.out.print('\t');
		}
		System.out.print("Status");
		System.out.println();

		for (DataRow dr : this.getRows()) {
			DataRowState drs = dr.getRowState();
			for (DataColumn dc : this.getColumns()) {
				// Deleted rows print empty cells and only their state.
				if (drs != DataRowState.Deleted)
					System.out.print(dr.getItem(dc));
				System.out.print('\t');
			}
			System.out.print(drs);
			System.out.println();
		}
	}

	/**
	 * 根据主键查询行
	 * @param keys 主键值
	 * @return 查到的行，任一主键值为空时或未查到返回null
	 */
	public DataRow findByPrimaryKey(Object...keys) {
		if(keys == null || keys.length == 0)
			return null;
		for(Object key : keys){
			// A null or empty-string key returns null before the primary key is checked, so this
			// does not throw on a table without a key.
			if(ObjectKit.isNull(key) || (key instanceof String && StringKit.isEmpty(key.toString())))
				return null;
		}
		// Throws DataNewException when no primary key has been set. Keys must be given in primary
		// key column order.
		checkPrimaryKey();
		DataKey dataKey = new DataKey(primaryKeyColumns);
		return findRow(dataKey, keys);
	}
	
	/**
	 * 根据 DataKey 数据主键索引 DataKey 查询行，查到返回行，未查到返回null
	 * @param dataKey 主键
	 * @param keys 主键值
	 * @return 查到的行或null
	 */
	private DataRow findRow(DataKey dataKey, Object[] keys) {
        int[] ndxdesc = newIndexDesc(dataKey);
        // A new index is built on every lookup.
        Index ndx = getIndex(ndxdesc);
        Range range = ndx.findRecords(keys);
        if (range.isNull())
            return null;
        // Only the first record in the matched range is returned.
        int row = ndx.getRecord(range.getMin());
        return recordManager.getItem(row);
	}
	
	private void checkPrimaryKey(){
		if(primaryKeyColumns == null)
			throw new DataNewException("Primary Key is null",this);
	}
	
	public DataColumn[] getPrimaryKey() {
		return primaryKeyColumns;
	}
	
	public void setPrimaryKey(DataColumn... primaryKey) {
		this.primaryKeyColumns = new DataColumn[primaryKey.length];
		// The caller's array is copied, so later changes to it do not alter the key.
		System.arraycopy(primaryKey, 0, this.primaryKeyColumns, 0, primaryKey.length);
	}
	
	private int[] newIndexDesc(DataKey key) {
        int[] ndxdesc = key.getIndexDesc();
        //Copy array before returning it.
        int[] copy = new int[ndxdesc.length];
        System.arraycopy(ndxdesc, 0, copy, 0, ndxdesc.length);
        return copy;
    }

	private Index getIndex(int[] ndxdesc) {
		return new Index(this, ndxdesc);
	}
}

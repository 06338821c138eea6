/*
 * Describes one column of a DataTable (name, caption, data type, default value and ordinal) and
 * routes each per-record read and write to a DataStorage built for the data type. Records are
 * addressed by integer index into that storage. getItem(int) maps null, and record -1, to
 * DbNull.value, while the package-private setItem maps null, DbNull and empty text in non-string
 * columns to DbNull before storing. Storage is created lazily by setCapacity or the XML
 * conversions and is dropped whenever the column moves to another table, so record access needs
 * one of those calls first.
 */
package com.valrerio.creater.data;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.impl.DataStorage;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DataColumn {

    private String columnName;

    private String caption;

    private DbDataType dataType;

    /**
     * Holds the values of every record. It is null until setCapacity, an XML conversion or
     * setStorage supplies one, and setTable resets it to null.
     */
    private DataStorage storage;

    private DataTable table;

    private int ordinal;

    /**
     * Starts as DbNull.value and never becomes null, because setDefaultValue maps null to DbNull.
     */
    private Object defaultValue;


    public DataColumn() {
        this(null, DbDataType.String);
    }

    public DataColumn(String columnName) {
        this(columnName, DbDataType.String);
    }

    public DataColumn(String columnName, DbDataType type) {
        // A null name becomes empty text, which setColumnName needs when it calls compareTo on the
        // current name.
        this.columnName = columnName == null ? "" : columnName;
        this.dataType = type;
        this.defaultValue = DbNull.value;
    }

    /**
     * Instantiates the runtime class reflectively so a subclass clones as itself, and falls back
     * to a plain DataColumn if that fails, for example when there is no accessible no-argument
     * constructor. Only caption, name, type and default are copied, leaving table, storage and
     * ordinal unset.
     */
    final DataColumn cloneColumn() {
        DataColumn column = null;
        try{
            column = (DataColumn) this.getClass().newInstance();
        }
        catch (Exception ignored){
            column = new DataColumn();
        }

        column.caption = caption;
        column.columnName = columnName;
        column.dataType = dataType;
        column.defaultValue = defaultValue;
        return column;
    }

    public int compare(int record1, int record2) {
        return storage.compare(record1, record2);
    }

    /**
     * A NumberFormatException from the storage, as when the value's text cannot be read as the
     * column's type, is rethrown as DataNewException. Its message names the column, its type and
     * the value, and adds the table name when the column belongs to a table.
     */
    public int compareToValue(int record1, Object value) {
        try {
            return storage.compareToValue(record1, value);
        }catch (NumberFormatException ex){
            if(getTable() == null){
                throw new DataNewException(String.format("转化数据类型失败,[%s]的数据类型为%s,传入的值为:%s",
                        getColumnName(),getDataType(), StringKit.toString(value)), null);
            }
            throw new DataNewException(String.format("转化数据类型失败,表[%s].[%s]的数据类型为%s,传入的值为:%s",
                    getTable().getTableName(),getColumnName(),getDataType(), StringKit.toString(value)), null);
        }
    }

    /**
     * Creates storage on demand, so conversion works even before any capacity is set.
     */
    public final String convertObjectToXml(Object value) {
        if (storage == null) {
            storage = DataStorage.createStorage(dataType);
            storage.setTable(table);
        }
        return storage.convertObjectToXml(value);
    }

    final Object convertXmlToObject(String s) {
        if (storage == null) {
            storage = DataStorage.createStorage(dataType);
            storage.setTable(table);
        }
        return storage.convertXmlToObject(s);
    }

    final void finishInitInProgress() {
    }

    void copy(int srcRecordNo, int dstRecordNo) {
        storage.copy(srcRecordNo, dstRecordNo);
    }

    public final String getCaption() {
        // Falls back to the column name only while no caption was ever set. setCaption turns null
        // into empty text, so after setting null the caption reads as empty, not as the name.
        if (caption == null)
            return columnName;
        else
            return caption;
    }

    public final void setCaption(String caption) {
        if (caption == null)
            caption = "";

        if (this.caption != null) {
            if (caption.equals(this.caption)) {
                return;
            }
        }

        this.caption = caption;
    }

    public final String getColumnName() {
        return columnName;
    }

    /**
     * The new name is registered with the table's column collection before the old one is
     * unregistered, so if registerName throws, the column keeps its old name. An old empty name is
     * never unregistered.
     */
    public final void setColumnName(String columnName){
        AssertKit.notEmpty(columnName);
        if (this.columnName.compareTo(columnName) != 0) {
            if (table != null) {
                table.getColumns().registerName(columnName, this);

                if (this.columnName.length() != 0) {
                    table.getColumns().unregisterName(this.columnName);
                }
            }

            this.columnName = columnName;
        }
    }

    public final DbDataType getDataType() {
        return dataType;
    }

    public final void setDataType(DbDataType dataType) {
        this.dataType = dataType;
    }

    public final DataTable getTable() { return table; }

    final void setTable(DataTable table){
        // Moving to another table discards the storage, so capacity or storage must be supplied
        // again before records are read. Setting the same table keeps it.
        if (this.table != table) {
            this.table = table;
            storage = null;
        }
    }

    public final int getOrdinal(){
        return ordinal;
    }

    final void setOrdinal(int ordinal){
        if (this.ordinal != ordinal) {
            int num = this.ordinal;
            this.ordinal = ordinal;
        }
    }

    public final DataStorage getStorage() { return storage; }

    final void  setStorage(DataStorage storage){
        if (this.storage != null) {
        }

        if (storage != null) {
            if (storage.getTable() != null) {
            }

            // Rebinds the given storage to this column's table before keeping it.
            storage.setTable(table);
        }

        this.storage = storage;
    }

    /**
     * Unlike getItem(int), record -1 gets no special treatment here, and null maps to DbNull only
     * when convertNull is true.
     */
    public Object getItem(int record, boolean convertNull){
        Object obj = storage.get(record);
        if (convertNull)
        {
            if (obj == null)
            {
                obj = DbNull.value;
            }
        }
        return obj;
    }

    public void setItem(int record, boolean convertNull, Object value){
        // Any exception from the storage is ignored, so a write the storage rejects leaves the
        // record as it was without notice.
        try {
            if (convertNull && value == null) {
                value = DbNull.value;
            }
            storage.set(record, value);
        } catch (Exception ignored) {
        }
    }

    public Object getItem(int record){
        if (record == -1) {
            return DbNull.value;
        }
        Object obj = storage.get(record);
        if (obj == null) {
            return DbNull.value;
        }
        return obj;
    }

    /**
     * Reads this column's value from the result set's current row by column name. An SQLException
     * and a null result both come back as DbNull.value.
     */
    public final Object getResultSet(ResultSet resultSet) {
        try {
            Object obj = storage.getResultSet(resultSet, this.columnName);
            if (obj == null) {
                return DbNull.value;
            }
            return obj;
        } catch (SQLException ignored) {
            return DbNull.value;
        }
    }

    /**
     * Same mapping as the name-based overload, but reads by column position.
     */
    final Object getResultSet(ResultSet resultSet, int index) {
        try {
            Object obj = storage.getResultSet(resultSet, index);
            if (obj == null) {
                return DbNull.value;
            }
            return obj;
        } catch (SQLException ignored) {
            return DbNull.value;
        }
    }

    void setItem(int record, Object value) {
        // empty text counts as null for non-string columns
        if (value == null || value == DbNull.value
        || ((storage.getType() != DbDataType.String && storage.getType() != DbDataType.Text)
                && StringKit.isEmpty(value.toString()))) {
            value = DbNull.value;
        }
        try {
            storage.set(record, value);
        } catch (NumberFormatException ex) {
            throw ex;
        }catch (Exception ex) {
            throw new DataNewException(ex.getMessage(), ex, null);
        }
    }

    /**
     * Creates the storage if needed, so this call is one way to make a fresh column ready for
     * record access.
     */
    public void setCapacity(int capacity){
        if (storage == null) {
            storage = DataStorage.createStorage(dataType);
            storage.setTable(table);
        }

        storage.setCapacity(capacity);
    }

    final boolean isNull(int record){
        return storage.isNull(record);
    }

    public void init(int record) {
        init(record, false);
    }

    /**
     * Writes the column default into the record through the exception-ignoring setItem, so a
     * default the storage cannot hold is skipped without an error.
     */
    void init(int record, boolean convertNull) {
        setItem(record, convertNull, defaultValue);
    }

    public final Object getDefaultValue() {
        return defaultValue;
    }

    public final void setDefaultValue(Object defaultValue) {
        // Returns early when the new value equals the current one. Otherwise null is stored as
        // DbNull.value, so getDefaultValue never returns null.
        if (this.defaultValue != null) {
            if (this.defaultValue.equals(defaultValue)) {
                return;
            }
        }

        Object obj2 = (defaultValue == null) ? DbNull.value : defaultValue;
        if (obj2 != DbNull.value) {

        }

        this.defaultValue = obj2;
    }

    /**
     * Needs storage to exist, like the other record accessors.
     */
    public final Class<?> getDataClass() {
        return storage.getDataClass();
    }

    @Override
    public String toString() {
        return columnName;
    }

}

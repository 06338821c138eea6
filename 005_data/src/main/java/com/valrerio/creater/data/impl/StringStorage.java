/*
 * Keeps one column of string data in memory, with one array slot per record, while null and DbNull
 * markers live in the bit storage of the DataStorage base class. set writes either a string or a
 * marker bit. get, isNull and compare read the array first and fall back to the bits only when a
 * slot is null. values stays null until setCapacity runs, so no record can be used before it.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 字符串型数据内存存储器。
 */
class StringStorage extends DataStorage {
    private static final Object defaultValueAsObject = null;
    private String[] values;

    /**
     * 构造函数。
     */
    public StringStorage() {
        super(DbDataType.String);
    }

    @Override
    public Class<?> getDataClass() {
        return String.class;
    }

    @Override
    public String convertObjectToXml(Object data) {
        return data.toString();
    }

    @Override
    public Object convertXmlToObject(String data) {
        return data;
    }

    @Override
    public Object get(int record) {
        String val = values[record];
        // A null slot means the record holds a null or DbNull marker, so the base class bits tell
        // which one.
        if (val != defaultValueAsObject) {
            return val;
        }
        return super.getBits(record);
    }

    @Override
    public Object getResultSet(ResultSet rs, String columnName) throws SQLException {
        String val = rs.getString(columnName);
        return rs.wasNull() ? DbNull.value : val;
    }

    @Override
    public Object getResultSet(ResultSet rs, int columnIndex) throws SQLException {
        String val = rs.getString(columnIndex);
        return rs.wasNull() ? DbNull.value : val;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValueAsObject;
    }

    @Override
    public void set(int record, Object data) {
        if (data == null || data == DbNull.value) {
            super.setBits(record, data);
            values[record] = null;
        } else {
            // Non-string values are stored as converted text, so later comparisons on them are
            // textual.
            values[record] = (data instanceof String) ? (String) data : Convert.typeSafeToString(data);
        }
    }

    @Override
    public int compare(int recordNo1, int recordNo2) {
        String val1 = values[recordNo1];
        String val2 = values[recordNo2];
        // When either slot is null the marker bits decide first; if the bits tie but only one side
        // has a string, the missing value sorts first (null vs "a" gives -1).
        if (val1 == null || val2 == null) {
            int i = super.compareBits(recordNo1, recordNo2);
            if (i != 0 || val1 == val2) {
                return i;
            }
            return (val1 == null) ? -1 : 1;
        }
        return val1.compareTo(val2);
    }

    @Override
    public int compareToValue(int record, Object value) {
        Object val1 = get(record);
        // The identity test makes two nulls, or two DbNull.value references, equal; below that the
        // order is null, then DbNull, then any string.
        if (val1 == value) {
            return 0;
        } else if (val1 == null) {
            return -1;
        } else if (value == null) {
            return 1;
        } else if (val1 == DbNull.value) {
            return -1;
        } else if (value == DbNull.value) {
            return 1;
        }
        // Values are compared by toString, so the number 10 against a stored "9" gives a positive
        // result, because "9" sorts after "10".
        return val1.toString().compareTo(value.toString());
    }

    @Override
    public void copy(int recordNo1, int recordNo2) {
        // super.copy moves the marker bits; copying the slot keeps the string in step with them.
        super.copy(recordNo1, recordNo2);
        values[recordNo2] = values[recordNo1];
    }

    @Override
    public boolean isNull(int record) {
        if (values[record] != null) {
            return false;
        }
        return super.isNull(record);
    }

    @Override
    public void setCapacity(int capacity) {
        String[] localValues = new String[capacity];
        if (values != null) {
            // Shrinking keeps only the first capacity records; growing leaves the new slots null.
            System.arraycopy(values, 0, localValues, 0, Math.min(capacity, values.length));
        }
        values = localValues;
        super.setCapacity(capacity);
    }
}

/*
 * Keeps one date per record in an array, with the shared epoch Date object defaultValue as the
 * empty marker. A slot holding the marker is resolved through the base class's null bits into
 * DbNull or the plain default. The marker is matched by reference, so another Date for the same
 * instant is stored and returned as a real date. setCapacity must run before any get or set,
 * because the array and the base bit set both start out null.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.DateTimeConverter;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * 日期型数据内存存储。
 */
class DateStorage extends DataStorage {
    /**
     * 构造函数。
     * @param type 字段数据类型。
     */
    protected DateStorage(DbDataType type) {
        // Lets a subclass choose its own field type while keeping this storage; DateTimeStorage
        // passes DateTime.
        super(type);
    }

    static final long DEFAULT_TIME = 0;
    /**
     * setCapacity grows this array. A slot that was never written stays null, so get returns null
     * for it instead of the default.
     */
    private Date[] values;


    static final Date defaultValue = new Date(DEFAULT_TIME);
    static final Object defaultValueAsObject = defaultValue;

    public DateStorage() {
        super(DbDataType.Date);
    }

    @Override
    public Class<?> getDataClass() {
        return java.util.Date.class;
    }

    @Override
    public String convertObjectToXml(Object data) {
        return Convert.toString((java.util.Date) data);
    }

    @Override
    public Object convertXmlToObject(String data) {
        return Convert.toDate(data);
    }

    @Override
    public Object get(int record) {
        Date val = values[record];
        if (defaultValue != val) {
            return val;
        } else {
            // The slot holds the marker, so the null bit decides whether DbNull or the plain
            // default date is returned.
            return super.getBits(record);
        }
    }

    @Override
    public Object getResultSet(ResultSet rs, String columnName) throws SQLException {
        Date val = rs.getDate(columnName);
        return rs.wasNull() ? DbNull.value : val;
    }

    @Override
    public Object getResultSet(ResultSet rs, int columnIndex) throws SQLException {
        Date val = rs.getDate(columnIndex);
        return rs.wasNull() ? DbNull.value : val;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValueAsObject;
    }

    @Override
    public void set(int record, Object data) {
        // Both null and DbNull store the marker. setBits raises the null bit only for DbNull, so
        // get later returns DbNull for it and the default date for null.
        if (data == null || data == DbNull.value) {
            super.setBits(record, data);
            values[record] = defaultValue;
        } else if(data instanceof Date) {
            Date val = (Date) data;
            values[record] = val;

            // The bits are touched only when the marker itself is passed in. For any other date
            // they keep their old value, and get and isNull ignore that bit once the slot holds a
            // non-marker date.
            if (defaultValue == val) {
                super.setBits(record, data);
            }
        } else {
            // Any other object is parsed from its string form, and the result is cast to Date.
            Date val = (Date) DateTimeConverter.Converter.convertFromString(data.toString(),ReadSettings.DEFAULT) ;
            values[record] = val;

            if (defaultValue == val) {
                super.setBits(record, data);
            }
        }
    }

    @Override
    public int compare(int recordNo1, int recordNo2) {
        Date val1 = values[recordNo1];
        Date val2 = values[recordNo2];

        // When both slots hold the marker, compareBits orders DbNull before a plain default. A
        // single DbNull slot sorts before any date.
        if (defaultValue == val1 && defaultValue == val2) {
            return super.compareBits(recordNo1, recordNo2);
        } else if (defaultValue == val1 && super.isNull(recordNo1)) {
            return -1;
        } else if (defaultValue == val2 && super.isNull(recordNo2)) {
            return 1;
        }

        return val1.compareTo(val2);
    }

    @Override
    public int compareToValue(int recordNo, Object value) {
        Date val1 = values[recordNo];

        // Fast path: a real stored date against a real value, which must be a Date for the cast
        // below to succeed.
        if (defaultValue != val1
                && (value != null && value != DbNull.value)) {
            Date val2 = (Date) value;
            return val1.compareTo(val2);
        } else {
            Object val2;
            // Example: for a slot set to DbNull, val2 becomes DbNull.value. Against a real Date
            // the checks reach the DbNull branch and return -1.
            if (defaultValue == val1) {
                val2 = super.getBits(recordNo);
            } else {
                val2 = val1;
            }

            if (val2 == null) {
                return -1;
            } else if (value == null) {
                return 1;
            } else if (val2.equals(value)) {
                return 0;
            } else if (val2 == DbNull.value) {
                return -1;
            } else if (value == DbNull.value) {
                return 1;
            }

            Date date2 = (Date) value;
            return val1.compareTo(date2);
        }
    }

    @Override
    public void copy(int recordNo1, int recordNo2) {
        // set(get(...)) carries the null state across. The direct slot copy then makes the
        // destination share the source's exact Date reference.
        super.copy(recordNo1, recordNo2);
        values[recordNo2] = values[recordNo1];
    }

    @Override
    public boolean isNull(int record) {
        Date val = values[record];
        if (defaultValue != val) {
            return false;
        }

        return super.isNull(record);
    }

    @Override
    public void setCapacity(int capacity) {
        // Shrinking drops records past the new capacity, and growing leaves the new slots null.
        Date[] localValues = new java.util.Date[capacity];

        if (values != null) {
            System.arraycopy(values, 0, localValues, 0, Math.min(capacity, values.length));
        }

        values = localValues;
        super.setCapacity(capacity);
    }

}

/*
 * Storage for a float column, holding one primitive per record and relying on the DataStorage base
 * for a per-record bit state through setBits, getBits and compareBits. A stored 0 is ambiguous: it
 * may be a real zero or a value the base took over in setBits. So get and compare consult the base
 * only when the float is zero. setCapacity resizes this array and then the base, keeping the two
 * the same length.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.data.internal.DataSetExceptionBuilder;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 单精度型数据内存存储器。
 */
class SingleStorage extends DataStorage {
    /**
     * Indexed by record number; its length follows the last setCapacity call.
     */
    private float[] values;

    /**
     * 构造函数。
     */
    public SingleStorage() {
        super(DbDataType.Single);
    }

    /**
     * One boxed zero shared by every getDefaultValue call.
     */
    private static final Object defaultValueAsObject = Float.valueOf(0);

    /**
     * 获取该内存存储器用于存储数据的类型。
     * @return 该内存存储器用于存储数据的类型。
     */
    @Override
    public Class<?> getDataClass() {
        // Reports the primitive float class, not Float.
        return Float.TYPE;
    }

    @Override
    public String convertObjectToXml(Object data) {
        // Casts to Float, so any other object type throws ClassCastException.
        return Convert.toString((Float) data);
    }

    @Override
    public Object convertXmlToObject(String data) {
        return Convert.toFloat(data);
    }

    @Override
    public Object get(int record) {
        float val = values[record];
        // A nonzero slot can only hold a value written through toFloat, so it is returned boxed; a
        // zero slot is left to the base, which knows whether it came from setBits.
        if (val != 0) {
            return val;
        } else {
            return super.getBits(record);
        }
    }

    @Override
    public Object getResultSet(ResultSet rs, String columnName) throws SQLException {
        float val = rs.getFloat(columnName);
        // getFloat gives 0 for SQL NULL, so wasNull is checked straight after it.
        return rs.wasNull() ? DbNull.value : Float.valueOf(val);
    }

    @Override
    public Object getResultSet(ResultSet rs, int columnIndex) throws SQLException {
        float val = rs.getFloat(columnIndex);
        return rs.wasNull() ? DbNull.value : Float.valueOf(val);
    }

    @Override
    public Object getDefaultValue() {
        return defaultValueAsObject;
    }

    @Override
    public void set(int record, Object data) {
        // When setBits reports that the base took the value, the slot is zeroed so that get and
        // compare defer to the base.
        boolean hasBeenProcessed = super.setBits(record, data);
        if (hasBeenProcessed) {
            values[record] = 0;
        } else {
            values[record] = toFloat(data);
        }
    }

    private float toFloat(Object data) {
        try {
            // Any object is converted through toString and parseFloat, so Integer 3, Double 1.5
            // and the string "2.5" are accepted, while text such as "abc" goes to
            // throwTransTypeFail.
            return Float.parseFloat(data.toString());
        } catch (NumberFormatException e) {
            DataSetExceptionBuilder.throwTransTypeFail(this, data, getType());
        }
        // Every path must return a value; -1 is reached only if throwTransTypeFail returns
        // normally.
        return -1;
    }

    @Override
    public int compare(int recordNo1, int recordNo2) {
        float val1 = values[recordNo1];
        float val2 = values[recordNo2];

        // The base's bit comparison is consulted only when a zero could stand for a base-held
        // value; a non-zero answer from it is final, and a tie falls through to the numeric
        // comparison.
        if (val1 == 0 || val2 == 0) {
            int i = super.compareBits(recordNo1, recordNo2);
            if (i != 0) {
                return i;
            }
        }

        // A NaN on either side makes both tests false, so the result is -1.
        if (val1 > val2) {
            return 1;
        } else {
            return (val1 == val2) ? 0 : -1;
        }
    }

    @Override
    public int compareToValue(int record, Object value) {
        // Null sorts before any value, and two nulls compare as equal.
        boolean isNull = isNull(record);
        if (isNull && value == DbNull.value) {
            return 0;
        } else if (isNull) {
            return -1;
        } else if (value == DbNull.value) {
            return 1;
        }

        float val = values[record];
        // A Java null compares as 0, and other values are parsed through toString, so unparsable
        // text throws NumberFormatException.
        float val2 = (value == null) ? 0 : Float.parseFloat(value.toString());
        if (val > val2) {
            return 1;
        } else {
            return (val == val2) ? 0 : -1;
        }
    }

    @Override
    public void copy(int recordNo1, int recordNo2) {
        // The base copies its bit state before the float is copied, so both describe the same
        // value.
        super.copy(recordNo1, recordNo2);
        values[recordNo2] = values[recordNo1];
    }

    @Override
    public void setCapacity(int capacity) {
        // Growing fills new slots with zeros, which get then leaves to the base; shrinking drops
        // slots past the new capacity.
        float[] localValues = new float[capacity];
        if (values != null) {
            System.arraycopy(values, 0, localValues, 0, Math.min(capacity, values.length));
        }
        values = localValues;
        super.setCapacity(capacity);
    }
}

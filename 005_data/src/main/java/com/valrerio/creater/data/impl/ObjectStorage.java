/*
 * Stores arbitrary objects for one column, indexed by record number, in an array kept beside the
 * bit bookkeeping of DataStorage. A null slot marks a record set to null or DbNull, and the
 * base-class bits then decide what get and isNull report. XML conversion uses toString one way and
 * returns the text unchanged the other way.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.ResultSet;
import java.sql.SQLException;

class ObjectStorage extends DataStorage {
    private Object[] value;
    private static final Object defaultValueAsObject = null;

    public ObjectStorage() {
        super(DbDataType.Xml);
    }

    public Class<?> getDataClass() {
        return Object.class;
    }

    public String convertObjectToXml(Object value) {
        return value.toString();
    }

    public Object convertXmlToObject(String xmlTexts) {
        return xmlTexts;
    }

    public Object get(int recordNO) {
        Object res = this.value[recordNO];
        // An empty slot defers to getBits, which set fed with the null or DbNull value.
        return res != defaultValueAsObject ? res : super.getBits(recordNO);
    }

    public Object getResultSet(ResultSet resultSet, String fieldName) throws SQLException {
        Object res = resultSet.getObject(fieldName);
        // wasNull is only meaningful after getObject; an SQL NULL is returned as DbNull.value.
        return resultSet.wasNull() ? DbNull.value : res;
    }

    public Object getResultSet(ResultSet resultSet, int columnIndex) throws SQLException {
        Object res = resultSet.getObject(columnIndex);
        return resultSet.wasNull() ? DbNull.value : res;
    }

    public Object getDefaultValue() {
        return defaultValueAsObject;
    }

    public void set(int recordNO, Object value) {
        if (value != null && value != DbNull.value)
            this.value[recordNO] = value;
        else {
            super.setBits(recordNO, value);
            this.value[recordNO] = defaultValueAsObject;
        }
    }

    public int compare(int indexA, int indexB) {
        // The base-class bits decide first; only on a tie are the stored objects compared by their
        // toString text.
        int v = super.compareBits(indexA, indexB);
        if (v != 0)
            return v;

        Object vA = this.value[indexA];
        Object vB = this.value[indexB];
        if (vA == vB)
            return 0;
        else
            return vA.toString().compareTo(vB.toString());
    }

    public int compareToValue(int indexA, Object valueB) {
        // Order is: same reference equal, null lowest, then DbNull, then text. For example, slot
        // "a" against "b" gives a negative number.
        Object vA = this.get(indexA);
        if (vA == valueB)
            return 0;
        else if (vA == null)
            return -1;
        else if (valueB == null)
            return 1;
        else if (vA == DbNull.value)
            return -1;
        else if (valueB == DbNull.value)
            return 1;
        else
            return vA.toString().compareTo(valueB.toString());
    }

    public void copy(int srcIndex, int destIndex) {
        // Both the bits and the slot are copied, so the null state travels with the value.
        super.copy(srcIndex, destIndex);
        this.value[destIndex] = this.value[srcIndex];
    }

    public boolean isNull(int recordNO) {
        if (this.value[recordNO] != defaultValueAsObject) return false;
        return super.isNull(recordNO);
    }

    public void setCapacity(int value) {
        // Resizes the array and keeps min(old, new) entries; shrinking from 10 to 4 keeps records
        // 0 to 3.
        Object[] arr = new Object[value];
        if (this.value != null)
            System.arraycopy(this.value, 0, arr, 0, Math.min(value, this.value.length));
        this.value = arr;
        super.setCapacity(value);
    }
}

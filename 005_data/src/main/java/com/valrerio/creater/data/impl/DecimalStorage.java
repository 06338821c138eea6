/*
 * Keeps one BigDecimal per record, with BigDecimal.ZERO as the empty marker. A slot equal to it is
 * resolved through the base class's null bits into DbNull or the zero default. Input is converted
 * in getValue, and the compare methods use the null bits only when a zero is involved, so DbNull
 * sorts before any number. setCapacity must run before the first get or set.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.BigDecimalTypeConverter;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.data.internal.DataSetExceptionBuilder;
import com.valrerio.creater.metadata.DbDataType;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 高精度数值型数据内存存储器。
 */
class DecimalStorage extends DataStorage {
    private static final BigDecimal defaultValue = BigDecimal.ZERO;
    private static final Object defaultValueAsObject = defaultValue;
    private BigDecimal[] values;

    /**
     * 构造函数。
     */
    public DecimalStorage() {
        super(DbDataType.Decimal);
    }

    @Override
    public Class<?> getDataClass() {
        return BigDecimal.class;
    }

    @Override
    public String convertObjectToXml(Object data) {
        return Convert.toString((BigDecimal) data);
    }

    @Override
    public Object convertXmlToObject(String data) {
        return Convert.toDecimal(data);
    }

    @Override
    public Object get(int record) {
        BigDecimal val = values[record];
        // equals is scale-sensitive, so a stored 0.00 does not match ZERO and is returned as-is,
        // never read as DbNull. A slot that was never written is null and is also returned as-is.
        if (!defaultValue.equals(val)) {
            return val;
        } else {
            return super.getBits(record);
        }
    }

    @Override
    public Object getResultSet(ResultSet rs, String columnName) throws SQLException {
        BigDecimal val = rs.getBigDecimal(columnName);
        return rs.wasNull() ? DbNull.value : val;
    }

    @Override
    public Object getResultSet(ResultSet rs, int columnIndex) throws SQLException {
        BigDecimal val = rs.getBigDecimal(columnIndex);
        return rs.wasNull() ? DbNull.value : val;
    }

    @Override
    public Object getDefaultValue() {
        return defaultValueAsObject;
    }

    /**
     * Converts input for set and compareToValue. null becomes ZERO, a Long is taken exactly, and a
     * Date becomes its epoch milliseconds. Anything else is parsed from its string form, so
     * Integer 7 and "7" both give 7.
     */
    private BigDecimal getValue(Object data) {
        if(data == null) {
            return defaultValue;
        }
        try {
            if (data instanceof Long){
                return BigDecimal.valueOf((Long)data);
            } else if (data instanceof java.util.Date){
                return BigDecimal.valueOf(((java.util.Date)data).getTime());
            } else {
                return (BigDecimal) BigDecimalTypeConverter.Converter.convertFromString(
                        data.toString(),ReadSettings.DEFAULT);
            }
        } catch (NumberFormatException e) {
            DataSetExceptionBuilder.throwTransTypeFail(this, data, getType());
        }
        // Reached only if throwTransTypeFail returns without throwing.
        return null;
    }

    @Override
    public void set(int record, Object data) {
        // setBits returns true for null and DbNull, so both store ZERO. Any other input clears the
        // null bit before the converted value is stored.
        boolean hasBeenProcessed = super.setBits(record, data);
        if (hasBeenProcessed) {
            values[record] = defaultValue;
        } else {
            values[record] = getValue(data);
        }
    }

    @Override
    public int compare(int recordNo1, int recordNo2) {
        BigDecimal val1 = values[recordNo1];
        BigDecimal val2 = values[recordNo2];

        // Null slots come from records that were never written, and they sort first.
        if (val1 == null && val2 == null) {
            return 0;
        } else if (val1 == null) {
            return -1;
        } else if (val2 == null) {
            return 1;
        }

        // Example: record 1 is DbNull (ZERO, bit set) and record 2 is 5, so compareBits returns
        // -1. Two plain zeros tie on the bits and fall through to compareTo.
        if (defaultValue.equals(val1) || defaultValue.equals(val2)) {
            int i = super.compareBits(recordNo1, recordNo2);
            if (i != 0) {
                return i;
            }
        }

        // compareTo ignores scale, so 1.0 and 1.00 compare as equal here.
        return (val1.compareTo(val2));
    }

    @Override
    public int compareToValue(int recordNo, Object value) {
        // Reads the base bit directly. A null value is not treated as DbNull; getValue turns it
        // into ZERO below.
        boolean isNull = isNull(recordNo);
        if (isNull && value == DbNull.value){
            return 0;
        } else if (isNull) {
            return -1;
        } else if (value == DbNull.value) {
            return 1;
        }

        BigDecimal value1 = values[recordNo];
        BigDecimal value2 = getValue(value);

        return (value1.compareTo(value2));
    }

    @Override
    public void copy(int recordNo1, int recordNo2) {
        super.copy(recordNo1, recordNo2);
        values[recordNo2] = values[recordNo1];
    }

    @Override
    public void setCapacity(int capacity) {
        // Growing leaves the new slots null, and get returns them as null. Shrinking drops the
        // trailing records.
        BigDecimal[] localValues = new BigDecimal[capacity];
        if (values != null) {
            System.arraycopy(values, 0, localValues, 0, Math.min(capacity, values.length));
        }

        values = localValues;
        super.setCapacity(capacity);
    }

}

/*
 * Keeps one binary value per record in an array of byte arrays, while the base storage's bit
 * methods hold the null state for slots left empty. Values are written through set and read
 * through get, and a SQL NULL from a result set is mapped to DbNull.value. Both null and
 * DbNull.value clear the slot and pass to setBits. Comparisons consult the base bits first, then
 * order arrays by length before content. setCapacity must size the array before any record index
 * is used.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

class ByteArrayStorage extends DataStorage {
	private static final Object defaultValueAsObject = null;
	private static final byte[] defaultValue = null;

	/**
	 * One slot per record; a null slot means the record's state is kept by the base bits rather
	 * than here.
	 */
	private byte[][] values;

	public ByteArrayStorage() {
		super(DbDataType.Binary);
	}

	@Override
	public Class<?> getDataClass() {
		return byte[].class;
	}

	@Override
	public String convertObjectToXml(Object value) {

			return Convert.toString((byte[]) value);
	}

	@Override
	public Object convertXmlToObject(String s) {

			return Convert.toByteArray(s);

	}

	@Override
	public Object get(int recordNo) {
		byte[] value = values[recordNo];
		if (value != defaultValueAsObject)
			return value;
		Object nullval = super.getBits(recordNo);
		Object returnValue = nullval;

		return returnValue;
	}

	@Override
	public Object getDefaultValue() {
		return defaultValueAsObject;
	}
	@Override
	public Object getResultSet(ResultSet resultSet, String fieldName) throws SQLException {
		byte[] res =  resultSet.getBytes(fieldName);
		// wasNull must be checked right after getBytes, so a SQL NULL comes back as DbNull.value
		// rather than null.
		return resultSet.wasNull() ? DbNull.value : res;
	}

	@Override
	public Object getResultSet(ResultSet resultSet, int index) throws SQLException {
		byte[] res =  resultSet.getBytes(index);
		return resultSet.wasNull() ? DbNull.value : res;
	}
	@Override
	public void set(int recordNo, Object value) {
		byte[] newValue = null;
		if (null != value && DbNull.value != value) {
			newValue = ((byte[]) value);
			values[recordNo] = newValue;
		} else {

			// The base bits are given the incoming null or DbNull.value itself before the slot is
			// cleared.
			super.setBits(recordNo, value);
			values[recordNo] = defaultValue;
		}
	}

	@Override
	public int compare(int recordNo1, int recordNo2) {
		// check null values
			int bitCompare = super.compareBits(recordNo1, recordNo2);
			if (bitCompare != 0) {
				return bitCompare;
			}

		// both are non null

		byte[] valueNo1 = values[recordNo1];
		byte[] valueNo2 = values[recordNo2];

		// pointer comparison.
		if (valueNo1 == valueNo2)
			return 0; // same array, or both null.
		return compareBytes(valueNo1, valueNo2);
	}

	/**
	 * 比较两个非空的字节数组：先比长度，长度相同再逐字节比较
	 *
	 * @param value1 字节数组1
	 * @param value2 字节数组2
	 * @return 比较结果
	 */
	private static int compareBytes(byte[] value1, byte[] value2) {
		// Length decides first: {9} sorts before {1, 2, 3} because 1 < 3; only equal lengths reach
		// Arrays.compare, which compares signed bytes.
		int lengthCompare = Integer.compare(value1.length, value2.length);
		return lengthCompare != 0 ? lengthCompare : Arrays.compare(value1, value2);
	}

	@Override
	public int compareToValue(int record, Object value) {

		Object currentValue = this.get(record);

		// Because of this order of checks, a null record sorts before a DbNull.value argument, and
		// a DbNull.value record sorts after a null argument.
		if (currentValue == value)
			return 0;

		if (currentValue == null) {
			// null sorts first
			return -1;
		}

		if (value == null) {
			// non-null is greater than null
			return 1;
		}

		if (currentValue == DbNull.value) {
			// DBNull still sorts first
			return -1;
		}

		if (value == DbNull.value) {
			// non-DBNull is greater than DBNull
			return 1;
		}

		return compareBytes((byte[]) currentValue, (byte[]) value);
	}

	@Override
	public void copy(int recordNo1, int recordNo2) {
		super.copy(recordNo1, recordNo2);
		// Assigns the reference, so both records then share one array.
		values[recordNo2] = values[recordNo1];
	}

	@Override
	public boolean isNull(int recordNo) {
		if (values[recordNo] == defaultValue)
			return super.isNull(recordNo);
		return false;
	}

	@Override
	public void setCapacity(int capacity) {
		byte[][] newValues = new byte[capacity][];
		if (null != values) {
			// Shrinking drops records past the new capacity; added slots start null.
			int copyLength = Math.min(capacity, values.length);
			System.arraycopy(values, 0, newValues, 0, copyLength);
		}
		values = newValues;
		super.setCapacity(capacity);
	}
}

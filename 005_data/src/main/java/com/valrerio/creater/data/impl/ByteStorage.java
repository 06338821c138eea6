/*
 * Column storage for Byte values: a byte array holds one value per record, and a 0 slot can be a
 * real zero or a value held in the inherited bits of DataStorage. set parses incoming values
 * through their string form and writes 0 whenever setBits returns true, so get, compare and
 * compareToValue consult getBits, compareBits or isNull before trusting a 0. setCapacity must run
 * before records are used.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.data.internal.DataSetExceptionBuilder;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.ResultSet;
import java.sql.SQLException;

class ByteStorage extends DataStorage {
	private static final Object defaultValueAsObject = (byte) 0;

	private byte[] values;

	public ByteStorage() {
		super(DbDataType.Byte);
	}

	@Override
	public Class<?> getDataClass() {
		return Byte.TYPE;
	}

	@Override
	public String convertObjectToXml(Object value) {
		return Convert.toString((Byte) value);
	}

	@Override
	public Object convertXmlToObject(String s) {

			return Convert.toByte(s);

	}

	@Override
	public Object get(int record) {
		byte retVal = values[record];
		// A non-zero slot can only hold a parsed value, so only a zero slot asks getBits.
		if (retVal != 0)
			return retVal;
		Object nullval = super.getBits(record);
		Object returnValue = nullval;
		return returnValue;
	}

	@Override
	public Object getResultSet(ResultSet resultSet, String fieldName) throws SQLException {
		byte res =  resultSet.getByte(fieldName);
		return resultSet.wasNull() ? DbNull.value : res;
	}

	@Override
	public Object getResultSet(ResultSet resultSet, int index) throws SQLException {
		byte res =  resultSet.getByte(index);
		return resultSet.wasNull() ? DbNull.value : res;
	}

	@Override
	public Object getDefaultValue() {
		return defaultValueAsObject;
	}

	@Override
	public void set(int record, Object value) {
		if (super.setBits(record, value))
			values[record] = 0;
		else {
			values[record] = (value == null) ? 0 : toByte(value);
		}
	}

	private byte toByte(Object value) {
		try {
			// Parsing goes through toString, so Byte 5 or the string "5" give 5, while "300" (out
			// of byte range) or "1.0" throw NumberFormatException and reach throwTransTypeFail.
			return Byte.parseByte(value.toString());
		} catch (NumberFormatException e) {

			DataSetExceptionBuilder.throwTransTypeFail(this, value, getType());
		}
		return -1;
	}

	@Override
	public int compare(int recordNo1, int recordNo2) {
		byte valueNo1 = values[recordNo1];
		byte valueNo2 = values[recordNo2];
		// Bits are compared only when a slot is 0; for slots 3 and -2 they are skipped and the
		// result is 1.
		if ((valueNo1 == 0) || (valueNo2 == 0)) {
			// one or both are null
			int bitCompare = super.compareBits(recordNo1, recordNo2);
			if (bitCompare != 0) {
				return bitCompare;
			}
		}
		// both are non null
		if (valueNo1 <= valueNo2) {
			return (valueNo1 != valueNo2) ? -1 : 0; // else valueNo1 == valueNo2
		}
		return 1; // valueNo1 > valueNo2
	}

	@Override
	public int compareToValue(int recordNo, Object value) {
		boolean isNull = this.isNull(recordNo);
		if (isNull && (value == DbNull.value))
			return 0;
		if (isNull)
			return -1;
		if (value == DbNull.value)
			return 1;
		byte storedRecord = values[recordNo];
		// A null value counts as 0, and parseByte can throw NumberFormatException here because
		// this path does not go through toByte.
		byte current = (value == null) ? (byte) 0 : Byte.parseByte(value.toString());
		if (storedRecord <= current) {
			return (storedRecord != current) ? -1 : 0; // else storedRecord == current
		}
		return 1; // storedRecord > current
	}

	@Override
	public void copy(int recordNo1, int recordNo2) {
		super.copy(recordNo1, recordNo2);
		values[recordNo2] = values[recordNo1];
	}

	@Override
	public void setCapacity(int capacity) {
		byte[] newValues = new byte[capacity];
		if (null != values) {
			int copyLength = Math.min(capacity, values.length);
			System.arraycopy(values, 0, newValues, 0, copyLength);
		}
		values = newValues;
		super.setCapacity(capacity);
	}
}

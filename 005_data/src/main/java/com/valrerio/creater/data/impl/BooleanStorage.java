/*
 * Column storage for Bit values: a boolean array holds one value per record, and the inherited bit
 * state from DataStorage settles what a false slot means. set writes false whenever setBits
 * returns true, so get, compare and compareToValue consult getBits, compareBits or isNull before
 * trusting a false slot. setCapacity must size the array before any record is read or written.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.toolkit.BooleanKit;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.ResultSet;
import java.sql.SQLException;

class BooleanStorage extends DataStorage {
	private static final Object defaultValueAsObject = Boolean.FALSE;

	private boolean[] values;

	public BooleanStorage() {
		super(DbDataType.Bit);
	}

	@Override
	public Class<?> getDataClass() {
		return Boolean.TYPE;
	}

	@Override
	public String convertObjectToXml(Object value) {
		return Convert.toString((Boolean) value);
	}

	@Override
	public Object convertXmlToObject(String s) {
		return Convert.toBoolean(s);
	}

	@Override
	public Object get(int record) {
		boolean retVal = values[record];
		// A true slot can only come from a parsed value, so it is returned without looking at the
		// bits; a false slot is answered by getBits.
		if (retVal)
			return retVal;
		Object nullval = super.getBits(record);
		Object returnValue = nullval;
		return returnValue;
	}

	@Override
	public Object getResultSet(ResultSet resultSet, String fieldName) throws SQLException {
		 boolean res = resultSet.getBoolean(fieldName);
		return  resultSet.wasNull() ? DbNull.value : res;
	}

	@Override
	public Object getResultSet(ResultSet resultSet, int index) throws SQLException {
		 boolean res = resultSet.getBoolean(index);
		return  resultSet.wasNull() ? DbNull.value : res;
	}

	@Override
	public Object getDefaultValue() {
		return defaultValueAsObject;
	}

	@Override
	public void set(int record, Object value) {
		if (super.setBits(record, value))
			values[record] = false;
		else {
			values[record] = BooleanKit.toBoolean(value.toString());
		}
	}

	@Override
	public int compare(int recordNo1, int recordNo2) {
		boolean valueNo1 = values[recordNo1];
		boolean valueNo2 = values[recordNo2];
		// Bits are compared only when a slot is false, the only value the setBits path leaves; a
		// zero result falls through to the plain order, false before true.
		if ((!valueNo1) || (!valueNo2)) {
			int bitCompare = super.compareBits(recordNo1, recordNo2);
			if (bitCompare != 0) {
				return bitCompare;
			}
		}
		if (valueNo1 == valueNo2)
			return 0;
		if (!valueNo1) {
			return -1;
		}
		return 1;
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

		boolean stored = values[recordNo];
		// Boolean.parseBoolean accepts only "true" in any case, so "TRUE" gives true while "yes"
		// or "1" give false; a null value counts as false.
		boolean current = (value == null) ? false : Boolean.parseBoolean(value.toString());

		if (stored == current)
			return 0;
		if (!stored)
			return -1;
		return 1;
	}

	@Override
	public void copy(int recordNo1, int recordNo2) {
		super.copy(recordNo1, recordNo2);
		values[recordNo2] = values[recordNo1];
	}

	@Override
	public void setCapacity(int capacity) {
		boolean[] newValues = new boolean[capacity];
		if (null != values) {
			int copyLength = Math.min(capacity, values.length);
			System.arraycopy(values, 0, newValues, 0, copyLength);
		}
		values = newValues;
		super.setCapacity(capacity);
	}
}

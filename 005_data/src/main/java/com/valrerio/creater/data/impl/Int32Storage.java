/*
 * Stores an int column as a primitive int array beside the object bits kept by DataStorage. A
 * nonzero value is held only in values; a 0 there means the real value, whether zero, null or
 * DbNull.value, is read from the bits. get, compare, compareToValue and isNull all check values
 * first and fall back to the bits on zero, so set keeps both in step. values stays null until
 * setCapacity allocates it.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.data.internal.DataSetExceptionBuilder;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Int32Storage的内部存储:一个值保存value，另一个保存bits。
 * 
 * @see DataStorage
 */
class Int32Storage extends DataStorage {
	private static final Object defaultValueAsObject = 0;
	private int[] values;

	public Int32Storage() {
		super(DbDataType.Int);
	}

	@Override
	public Class<?> getDataClass() {
		return int.class;
	}

	@Override
	public String convertObjectToXml(Object value) {
		return Convert.toString((Integer) value);
	}

	@Override
	public Object convertXmlToObject(String s) {
		return Convert.toInt32(s);
	}

	@Override
	public Object get(int record) {
		int num = this.values[record];
		if (num != 0) {
			return num;
		}
		// Zero in values means the bits hold the real value: a boxed zero, null or DbNull.value.
		return super.getBits(record);
	}

	@Override
	public Object getResultSet(ResultSet resultSet, String columnName) throws SQLException {
		int temp = resultSet.getInt(columnName);
		// null 处理
		return resultSet.wasNull() ? (Object) DbNull.value : temp;
	}

	@Override
	public Object getResultSet(ResultSet resultSet, int index) throws SQLException {
		int temp = resultSet.getInt(index);
		// null 处理
		return resultSet.wasNull() ? (Object) DbNull.value : temp;
	}

	@Override
	public Object getDefaultValue() {
		return defaultValueAsObject;
	}

	/**
	 * bits就是本身，如果可转换，就放到values里面，不能转换，就用bits代替。
	 * 
	 */
	@Override
	public void set(int record, Object value) {
		if ((value == null) || (value == DbNull.value)) {
			super.setBits(record, value);
			// Zero marks the slot so readers consult the bits.
			this.values[record] = 0;
		} else {
			int num = this.toInt(value);
			this.values[record] = num;
			// A real zero is written to the bits as the shared Integer 0, so get returns it
			// instead of an older null.
			if (num == 0) {
				super.setBits(record, defaultValueAsObject);
			}
		}
	}

	// return a number or (-1);
	private int toInt(Object value) {
		try {
			if (value instanceof Integer) {
				return (Integer) value;
			}
			if (value instanceof Number) {
				// Wider numbers are narrowed, e.g. a Long 4294967297 becomes 1.
				return ((Number) value).intValue();
			}
			// Text outside the int range, such as "2147483648", throws NumberFormatException and
			// goes to throwTransTypeFail.
			return Integer.parseInt(value.toString());

		} catch (NumberFormatException e) {
			DataSetExceptionBuilder.throwTransTypeFail(this, value, this.getType());
		}
		return -1;
	}

	@Override
	public int compare(int recordNo1, int recordNo2) {
		int num2 = this.values[recordNo1];
		int num3 = this.values[recordNo2];
		// Zero in both slots means the bits decide, covering zero, null and DbNull.
		if ((num2 == 0) && (num3 == 0)) {
			return super.compareBits(recordNo1, recordNo2);
		}
		// A null or DbNull record sorts before any number; a real zero falls through to the
		// numeric test.
		if ((num2 == 0) && super.isNull(recordNo1)) {
			return -1;
		}
		if ((num3 == 0) && super.isNull(recordNo2)) {
			return 1;
		}
		if (num2 > num3) {
			return 1;
		}
		if (num2 != num3) {
			return -1;
		}
		return 0;
	}

	@Override
	public int compareToValue(int recordNo, Object value) {
		int num = this.values[recordNo];
		// Null and DbNull sort before numbers, and null before DbNull; otherwise the stored value
		// is compared numerically.
		if ((num == 0) || (value == null) || (value == DbNull.value)) {
			Object valueA = (num == 0) ? super.getBits(recordNo) : (Object) num;
			if (valueA == value) {
				return 0;
			}
			if (valueA == null) {
				return -1;
			}
			if (value == null) {
				return 1;
			}
			if (valueA == DbNull.value) {
				return -1;
			}
			if (value == DbNull.value) {
				return 1;
			}
		}
		int num3 = this.toInt(value);
		if (num > num3) {
			return 1;
		}
		if (num != num3) {
			return -1;
		}
		return 0;
	}

	@Override
	public void copy(int recordNo1, int recordNo2) {
		super.copy(recordNo1, recordNo2);
		this.values[recordNo2] = this.values[recordNo1];
	}

	@Override
	public boolean isNull(int recordNo) {
		if (this.values[recordNo] != 0) {
			return false;
		}
		return super.isNull(recordNo);
	}

	@Override
	public void setCapacity(int capacity) {
		int[] numArray = new int[capacity];
		if (this.values != null) {
			// Shrinking keeps only the first capacity values.
			System.arraycopy(this.values, 0, numArray, 0, Math.min(capacity, this.values.length));
		}
		this.values = numArray;
		super.setCapacity(capacity);
	}
}

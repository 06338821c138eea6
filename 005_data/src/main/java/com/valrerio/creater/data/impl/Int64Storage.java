/*
 * Stores a long column as a primitive long array beside the object bits kept by DataStorage. set
 * lets setBits decide first, and values holds the number only when setBits returns false.
 * Comparisons consult the bits when either side holds 0. Besides numbers and text, toLong accepts
 * Date values as epoch milliseconds. values stays null until setCapacity allocates it.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.LongTypeConverter;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.data.internal.DataSetExceptionBuilder;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Int64Storage的内部存储:一个值保存value，另一个保存bits。
 * 
 * @see DataStorage
 */
class Int64Storage extends DataStorage {
	private static final Object defaultValueAsObject = 0L;
	private long[] values;

	public Int64Storage() {
		super(DbDataType.Long);
	}

	@Override
	public Class<?> getDataClass() {
		return long.class;
	}

	@Override
	public String convertObjectToXml(Object value) {
		return Convert.toString((Long) value);
	}

	@Override
	public Object convertXmlToObject(String s) {
		return Convert.toLong(s);
	}

	@Override
	public Object get(int record) {
		long num = this.values[record];
		if (num != 0L) {
			return num;
		}
		// Zero in values means the bits supply the value returned.
		return super.getBits(record);
	}

	@Override
	public Object getResultSet(ResultSet resultSet, String columnName) throws SQLException {
		long temp = resultSet.getLong(columnName);
		// null 处理
		return resultSet.wasNull() ? (Object) DbNull.value : temp;
	}

	@Override
	public Object getResultSet(ResultSet resultSet, int index) throws SQLException {
		long temp = resultSet.getLong(index);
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
		// When setBits returns true, values is zeroed so reads fall back to the bits.
		if (super.setBits(record, value)) {
			this.values[record] = 0L;
		} else {
			// A null that setBits did not take is stored as 0.
			this.values[record] = (value == null) ? 0L : this.toLong(value);
		}
	}

	// return a number or (-1);
	private long toLong(Object value) {
		try {
			if (value instanceof Long) {
				return (Long) value;
			}
			if (value instanceof Number) {
				return ((Number) value).longValue();
			}
			if (value instanceof Date) {
				// A Date is stored as its milliseconds since the epoch.
				return ((Date) value).getTime();
			}
			// Other values are parsed as text by LongTypeConverter with default read settings.
			return (Long) LongTypeConverter.Converter.convertFromString(value.toString(), ReadSettings.DEFAULT);

		} catch (NumberFormatException e) {
			DataSetExceptionBuilder.throwTransTypeFail(this, value, this.getType());
		}
		return -1L;
	}

	@Override
	public int compare(int recordNo1, int recordNo2) {
		long num2 = this.values[recordNo1];
		long num3 = this.values[recordNo2];
		// When either side is 0, a nonzero bits comparison decides; otherwise the numbers are
		// compared directly.
		if ((num2 == 0L) || (num3 == 0L)) {
			int num = super.compareBits(recordNo1, recordNo2);
			if (num != 0) {
				return num;
			}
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
		// Two null records compare equal; a null record sorts before any value and any record
		// sorts after DbNull.value.
		boolean flag = this.isNull(recordNo);
		if (!flag || (value != DbNull.value)) {
			if (flag) {
				return -1;
			}
			if (value == DbNull.value) {
				return 1;
			}
			long num = this.values[recordNo];
			// A plain null key is treated as 0.
			long num2 = (value == null) ? 0L : this.toLong(value);
			if (num > num2) {
				return 1;
			}
			if (num != num2) {
				return -1;
			}
		}
		return 0;
	}

	@Override
	public void copy(int recordNo1, int recordNo2) {
		super.copy(recordNo1, recordNo2);
		this.values[recordNo2] = this.values[recordNo1];
	}

	@Override
	public void setCapacity(int capacity) {
		long[] numArray = new long[capacity];
		if (this.values != null) {
			// Shrinking keeps only the first capacity values.
			System.arraycopy(this.values, 0, numArray, 0, Math.min(capacity, this.values.length));
		}
		this.values = numArray;
		super.setCapacity(capacity);
	}
}

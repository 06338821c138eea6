/*
 * Reads and writes a DataRow's fields by name. getOriginValue returns the row's Original version,
 * and setValue writes the current value.
 */
package com.valrerio.creater.data;

/**
 * DataRow的值访问器.
 */
public class DataRowFieldValueAccessor extends DataRowFieldValueProvider
		implements IFieldValueAccessor {
	public DataRowFieldValueAccessor(DataRow row, DataSet dataSet) {
		super(row, dataSet);
	}

	@Override
	public Object getOriginValue(String name) {
		return getRow().getItem(name, DataRowVersion.Original);
	}

	@Override
	public void setValue(String name, Object value) {
		getRow().setItem(name, value);
	}
}

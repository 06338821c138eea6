/*
 * JDBC parameter for Date columns. setValue converts any input through Convert.toDate and binds it
 * with setDate. getValue reads an output parameter back as java.sql.Date, or DbNull.value when the
 * database returned SQL NULL.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.data.DbDataParameter;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DateDataParameter extends DbDataParameter {

	@Override
	public DbDataType getDataType() {
		return DbDataType.Date;
	}

	@Override
	protected void setValue(PreparedStatement stmt, int index, Object value) throws SQLException {
		stmt.setDate(index, Convert.toDate(value));
	}

	@Override
	protected Object getValue(CallableStatement stmt, int index)
			throws SQLException {
		Date val = stmt.getDate(index);
		// wasNull describes the value most recently read, so it has to follow getDate directly.
		return stmt.wasNull() ? DbNull.value : val;
	}

}

/*
 * Binds and reads DateTime parameters as JDBC timestamps. Input is converted with
 * Convert.toTimestamp, and an SQL NULL output comes back as DbNull.value.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.data.DbDataParameter;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

public class DateTimeDataParameter extends DbDataParameter {

	@Override
	public DbDataType getDataType() {
		return DbDataType.DateTime;
	}

	@Override
	protected void setValue(PreparedStatement stmt, int index, Object value) throws SQLException {
		stmt.setTimestamp(index, Convert.toTimestamp(value));
	}

	@Override
	protected Object getValue(CallableStatement stmt, int index)
			throws SQLException {
		Timestamp val = stmt.getTimestamp(index);
		// wasNull reports on the last value read, so it must come straight after getTimestamp.
		return stmt.wasNull() ? DbNull.value : val;
	}

}

/*
 * Binds values to statement parameters as JDBC booleans after Convert.toBoolean, and reads Bit
 * output parameters back.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.data.DbDataParameter;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class BooleanDataParameter extends DbDataParameter {

	@Override
	public DbDataType getDataType() {
		return DbDataType.Bit;
	}

	@Override
	protected void setValue(PreparedStatement stmt, int index, Object value) throws SQLException {
		stmt.setBoolean(index, Convert.toBoolean(value));
	}

	@Override
	protected Object getValue(CallableStatement stmt, int index) throws SQLException {
		// getBoolean returns false for SQL NULL, so wasNull must be checked right after it to tell
		// NULL from a real false.
		boolean b=stmt.getBoolean(index);
		return stmt.wasNull() ? DbNull.value : b;
	}

}

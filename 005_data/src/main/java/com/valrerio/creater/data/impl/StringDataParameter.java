/*
 * Binds string parameters for JDBC statements: input values are written through a type-safe string
 * conversion, and output values read back from a callable statement turn SQL NULL into
 * DbNull.value instead of null.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.data.DbDataParameter;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class StringDataParameter extends DbDataParameter {

	@Override
	public DbDataType getDataType() {
		return DbDataType.String;
	}

	@Override
	protected void setValue(PreparedStatement stmt, int index, Object value) throws SQLException {
		stmt.setString(index, Convert.typeSafeToString(value));
	}

	@Override
	protected Object getValue(CallableStatement stmt, int index) throws SQLException {
		String val = stmt.getString(index);
		// wasNull reports on the last value read, so it must be checked right after getString.
		return stmt.wasNull() ? DbNull.value : val;
	}

}

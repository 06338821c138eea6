/*
 * Binds values as JDBC bytes after Convert.toByte and reads Byte output parameters back, returning
 * DbNull.value for SQL NULL.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.data.DbDataParameter;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ByteDataParameter extends DbDataParameter {

	@Override
	public DbDataType getDataType() {
		return DbDataType.Byte;
	}

	@Override
	protected void setValue(PreparedStatement stmt, int index, Object value) throws SQLException {
		stmt.setByte(index, Convert.toByte(value));
	}

	@Override
	protected Object getValue(CallableStatement stmt, int index) throws SQLException {
		// getByte returns 0 for SQL NULL, so wasNull separates NULL from a real zero.
		byte b=stmt.getByte(index);
		return stmt.wasNull() ? DbNull.value : b;
	}

}

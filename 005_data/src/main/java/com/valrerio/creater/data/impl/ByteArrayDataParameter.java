/*
 * Binds byte[] values with setBytes and reads output parameters back with getBytes as
 * DbDataType.Binary, returning DbNull.value when the driver reports SQL NULL.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.DbDataParameter;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ByteArrayDataParameter extends DbDataParameter {

	@Override
	public DbDataType getDataType() {

		return DbDataType.Binary;
	}

	@Override
	protected Object getValue(CallableStatement stmt, int index) throws SQLException {
		byte[] res=stmt.getBytes(index);
		return stmt.wasNull() ? DbNull.value : res;
	}

	@Override
	protected void setValue(PreparedStatement stmt, int index, Object value) throws SQLException {
		stmt.setBytes(index, (byte[]) value);
	}

}

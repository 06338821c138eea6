/*
 * Binds a byte array to a statement parameter and reads a BLOB output parameter back as a byte
 * array, tagged as DbDataType.Blob.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.DbDataParameter;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class BlobDataParameter extends DbDataParameter {

	@Override
	public DbDataType getDataType() {

		return DbDataType.Blob;
	}

	@Override
	protected Object getValue(CallableStatement stmt, int index) throws SQLException {
		Blob res=stmt.getBlob(index);
		if (res == null) {
			return DbNull.value;
		}
		// JDBC Blob positions start at 1, and the length is narrowed to int before the whole value
		// is copied out.
		return res.getBytes(1, (int)res.length());
	}

	@Override
	protected void setValue(PreparedStatement stmt, int index, Object value) throws SQLException {
		byte[] byteData = (byte[]) value;
		stmt.setBytes(index, byteData);
	}

}

/*
 * Changes only how BlobTypeHandler binds values: the parameter is sent as a byte stream of known
 * length instead of through the parent's binding, and reading is inherited.
 */
package com.valrerio.creater.data.type;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class OracleBlobTypeHandler extends BlobTypeHandler {

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.valrerio.creater.data.type.BlobTypeHandler#setValueInternal(java.sql.
	 * PreparedStatement, int, java.lang.Object, int)
	 */
	@Override
	protected void setValueInternal(PreparedStatement preparedStatement, int parameterIndex, Object parameter,
			int jdbcType) throws SQLException {
		// The parameter must be a byte[]; any other type throws ClassCastException here.
		byte[] byteData = (byte[]) parameter;
		InputStream inputStream = new ByteArrayInputStream(byteData);
		// Passing byteData.length tells the driver the stream size in advance, for example 1024
		// for a 1 KB array.
		preparedStatement.setBinaryStream(parameterIndex, inputStream, byteData.length);
	}
}

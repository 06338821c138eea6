/*
 * Column storage that keeps BLOB columns as byte arrays: it inherits all storage from
 * ByteArrayStorage and changes only result-set reading, which copies the whole Blob out and maps
 * SQL NULL to DbNull.value.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;

import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;

class BlobStorage extends ByteArrayStorage {
	@Override
	public Object getResultSet(ResultSet resultSet, int index) throws SQLException {
		Blob res=resultSet.getBlob(index);
		if (res == null)
			return DbNull.value;
		byte[] result = res.getBytes(1, (int)res.length());
		return result;
	}

	@Override
	public Object getResultSet(ResultSet resultSet, String fieldName) throws SQLException {
		Blob res=resultSet.getBlob(fieldName);
		if (resultSet.wasNull())
			return DbNull.value;
		if (res == null)
			return DbNull.value;
		byte[] result = res.getBytes(1, (int)res.length());
		return result;
	}

}

/*
 * String column storage for CLOB columns: everything comes from StringStorage except reading,
 * which copies the whole Clob into a String from position 1 and maps SQL NULL to DbNull.value.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;

import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;

class ClobStorage extends StringStorage {
	@Override
	public Object getResultSet(ResultSet resultSet, int index) throws SQLException {
		Clob res=resultSet.getClob(index);
		if (res == null)
			return DbNull.value;
		return res.getSubString(1, (int)res.length());
	}

	@Override
	public Object getResultSet(ResultSet resultSet, String fieldName) throws SQLException {
		Clob res=resultSet.getClob(fieldName);
		if (resultSet.wasNull())
			return DbNull.value;
		if (res == null)
			return DbNull.value;
		return res.getSubString(1, (int)res.length());
	}
}

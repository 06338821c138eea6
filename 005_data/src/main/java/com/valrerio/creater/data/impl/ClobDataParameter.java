/*
 * Writes any value's string form to a statement parameter as a character stream and reads a CLOB
 * output parameter back as a whole String, mapping SQL NULL to DbNull.value.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.DbDataParameter;
import com.valrerio.creater.metadata.DbDataType;

import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ClobDataParameter extends DbDataParameter {

	@Override
	public DbDataType getDataType() {

		return DbDataType.Text;
	}

	@Override
	protected Object getValue(CallableStatement stmt, int index) throws SQLException {
		Clob clob=stmt.getClob(index);
		if (clob == null) {
			return DbNull.value;
		}
		return clob.getSubString(1, (int)clob.length());
	}

	@Override
	protected void setValue(PreparedStatement stmt, int index, Object value) throws SQLException {
		String data=value.toString();
		StringReader sr=new StringReader(data);
		// The stream length passed is the character count of the string, so the driver is told to
		// read the full text.
		stmt.setCharacterStream(index,sr,data.length());
	}

}

/*
 * JDBC parameter for Int columns. setValue converts input through Convert.toInt32 and binds it
 * with setInt. getValue returns a boxed Integer, or DbNull.value when the output parameter was SQL
 * NULL.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.data.DbDataParameter;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Int32DataParameter extends DbDataParameter {

	@Override
	public DbDataType getDataType() {
		return DbDataType.Int;
	}

	@Override
	protected void setValue(PreparedStatement stmt, int index, Object value) throws SQLException {
		stmt.setInt(index, Convert.toInt32(value));
	}

	@Override
	protected Object getValue(CallableStatement stmt, int index) throws SQLException {
		// getInt gives 0 for SQL NULL, so wasNull is what separates a real zero from NULL.
		int temp = stmt.getInt(index);
		// null 处理
		return stmt.wasNull() ? (Object) DbNull.value : temp;
	}

}

/*
 * Binds and reads SQL BIGINT-style parameters as Java long, converting bound values with
 * Convert.toLong and turning a database NULL into DbNull.value.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.data.DbDataParameter;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Int64DataParameter extends DbDataParameter {

	@Override
	public DbDataType getDataType() {
		return DbDataType.Long;
	}

	@Override
	protected void setValue(PreparedStatement stmt, int index, Object value) throws SQLException {
		stmt.setLong(index, Convert.toLong(value));
	}

	@Override
	protected Object getValue(CallableStatement stmt, int index) throws SQLException {
		// getLong gives 0 for NULL, so wasNull is what tells a real zero from NULL.
		long temp = stmt.getLong(index);
		// null 处理
		return stmt.wasNull() ? (Object) DbNull.value : temp;
	}

}

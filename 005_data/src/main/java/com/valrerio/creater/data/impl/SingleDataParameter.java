/*
 * JDBC parameter for Single columns. setValue converts input through Convert.toFloat and binds it
 * with setFloat. getValue returns a Float, or DbNull.value when the output parameter was SQL NULL.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.data.DbDataParameter;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class SingleDataParameter extends DbDataParameter {

	@Override
	public DbDataType getDataType() {
		return DbDataType.Single;
	}

	@Override
	protected void setValue(PreparedStatement stmt, int index, Object value) throws SQLException {
		stmt.setFloat(index, Convert.toFloat(value));
	}

	@Override
	protected Object getValue(CallableStatement stmt, int index)
			throws SQLException {
		float val = stmt.getFloat(index);
		// getFloat gives 0 for SQL NULL, so wasNull is what separates a real 0.0 from NULL.
		return stmt.wasNull() ? DbNull.value : Float.valueOf(val);
	}

}

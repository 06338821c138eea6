/*
 * Binds and reads Decimal parameters as BigDecimal. Input is converted with Convert.toDecimal, and
 * an SQL NULL output is mapped to DbNull.value.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.data.DbDataParameter;
import com.valrerio.creater.metadata.DbDataType;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DecimalDataParameter extends DbDataParameter {

	@Override
	public DbDataType getDataType() {
		return DbDataType.Decimal;
	}

	@Override
	protected void setValue(PreparedStatement stmt, int index, Object value) throws SQLException {
		stmt.setBigDecimal(index, Convert.toDecimal(value));
	}

	@Override
	protected Object getValue(CallableStatement stmt, int index)
			throws SQLException {
		// wasNull reports on the last read, so it has to follow getBigDecimal directly.
		BigDecimal val = stmt.getBigDecimal(index);
		return stmt.wasNull() ? DbNull.value : val;
	}

}

/*
 * Binds and reads 32-bit integers through JDBC. Binding converts the parameter with
 * Convert.toInt32 and calls setInt. Reading calls getInt on a result set, by column index or by
 * name, or on a callable statement by index. The handler is keyed by DbDataType.Int and reports
 * the database type name "int".
 */
package com.valrerio.creater.data.type;

import com.valrerio.creater.data.Convert;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class IntTypeHandler extends AbstractDataTypeHandler {

	@Override
	protected void setValueInternal(PreparedStatement preparedStatement, int parameterIndex, Object parameter,
			int jdbcType) throws SQLException {
		preparedStatement.setInt(parameterIndex, toInt(parameter));
	}

	/**
	 * Conversion hook used by setValueInternal; a subclass can override it.
	 */
	protected int toInt(Object parameter) {
		return Convert.toInt32(parameter);
	}

	@Override
	protected Object getValueInternal(ResultSet rs, int columnIndex) throws SQLException {
		// JDBC getInt returns 0 for an SQL NULL column, and that value is boxed to Integer.
		return rs.getInt(columnIndex);
	}

	@Override
	protected Object getValueInternal(ResultSet rs, String columnName) throws SQLException {
		return rs.getInt(columnName);
	}

	@Override
	protected Object getValueInternal(CallableStatement cs, int columnIndex) throws SQLException {
		return cs.getInt(columnIndex);
	}

	@Override
	public String getName() {
		return getDbDataType().name();
	}

	@Override
	public String getDbTypeName() {
		return "int";
	}

	@Override
	public DbDataType getDbDataType() {
		return DbDataType.Int;
	}

}

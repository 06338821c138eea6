package com.valrerio.creater.data.type;

import com.valrerio.creater.data.Convert;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DoubleTypeHandler extends AbstractDataTypeHandler {

	@Override
	protected void setValueInternal(PreparedStatement preparedStatement, int parameterIndex, Object parameter,
			int jdbcType) throws SQLException {
		preparedStatement.setDouble(parameterIndex, toDouble(parameter));
	}

	/**
	 * Conversion hook used by setValueInternal; a subclass can override it to change how objects
	 * become doubles.
	 */
	protected double toDouble(Object parameter) {
		return Convert.toDouble(parameter);
	}

	@Override
	protected Object getValueInternal(ResultSet rs, int columnIndex) throws SQLException {
		// JDBC getDouble returns 0.0 for an SQL NULL column, and that value is boxed here into a
		// Double.
		return rs.getDouble(columnIndex);
	}

	@Override
	protected Object getValueInternal(ResultSet rs, String columnName) throws SQLException {
		return rs.getDouble(columnName);
	}

	@Override
	protected Object getValueInternal(CallableStatement cs, int columnIndex) throws SQLException {
		return cs.getDouble(columnIndex);
	}

	@Override
	public String getName() {
		return getDbDataType().name();
	}

	@Override
	public String getDbTypeName() {
		return "double";
	}

	@Override
	public DbDataType getDbDataType() {
		return DbDataType.Double;
	}

}

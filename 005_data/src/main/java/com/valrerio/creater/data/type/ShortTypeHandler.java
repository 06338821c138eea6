/*
 * Binds and reads 16-bit integers through JDBC. Binding converts the parameter with
 * Convert.toShort and calls setShort. Reading calls getShort on a result set, by column index or
 * by name, or on a callable statement by index. The handler is keyed by DbDataType.Short and
 * reports the database type name "smallint".
 */
package com.valrerio.creater.data.type;

import com.valrerio.creater.data.Convert;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ShortTypeHandler extends AbstractDataTypeHandler {

	@Override
	protected void setValueInternal(PreparedStatement preparedStatement, int parameterIndex, Object parameter,
			int jdbcType) throws SQLException {
		preparedStatement.setShort(parameterIndex, toShort(parameter));
	}

	/**
	 * Conversion hook used by setValueInternal; how out-of-range values are handled is up to
	 * Convert.toShort.
	 */
	protected short toShort(Object parameter) {
		return Convert.toShort(parameter);
	}

	@Override
	protected Object getValueInternal(ResultSet rs, int columnIndex) throws SQLException {
		// JDBC getShort returns 0 for an SQL NULL column, boxed here to Short.
		return rs.getShort(columnIndex);
	}

	@Override
	protected Object getValueInternal(ResultSet rs, String columnName) throws SQLException {
		return rs.getShort(columnName);
	}

	@Override
	protected Object getValueInternal(CallableStatement cs, int columnIndex) throws SQLException {
		return cs.getShort(columnIndex);
	}

	@Override
	public String getName() {
		return getDbDataType().name();
	}

	@Override
	public String getDbTypeName() {
		return "smallint";
	}

	@Override
	public DbDataType getDbDataType() {
		return DbDataType.Short;
	}

}

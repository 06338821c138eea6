/*
 * Binds and reads 64-bit integers through JDBC. Binding converts the parameter with Convert.toLong
 * and calls setLong. Reading calls getLong on a result set, by column index or by name, or on a
 * callable statement by index, and boxes the result. The handler is keyed by DbDataType.Long and
 * reports "bigint" as the database type name, so getName gives "Long" while the database-facing
 * name differs.
 */
package com.valrerio.creater.data.type;

import com.valrerio.creater.data.Convert;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class LongTypeHandler extends AbstractDataTypeHandler {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.valrerio.creater.data.type.AbstractDataTypeHandler#
	 * setValueInternal
	 * (java.sql.PreparedStatement,int,java.lang.Object,int)
	 */
	@Override
	protected void setValueInternal(PreparedStatement preparedStatement, int parameterIndex, Object parameter,
			int jdbcType) throws SQLException {
		// jdbcType is ignored; every input is turned into a primitive long by toLong before
		// binding.
		preparedStatement.setLong(parameterIndex, toLong(parameter));
	}

	/**
	 * Conversion hook used only by setValueInternal; overriding it changes the binding for
	 * subclasses.
	 */
	protected long toLong(Object parameter) {
		return Convert.toLong(parameter);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.valrerio.creater.data.type.AbstractDataTypeHandler#
	 * getValueInternal
	 * (java.sql.ResultSet,int)
	 */
	@Override
	protected Object getValueInternal(ResultSet rs, int columnIndex) throws SQLException {
		// JDBC getLong returns 0 for an SQL NULL column, boxed here to Long.
		return rs.getLong(columnIndex);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.valrerio.creater.data.type.AbstractDataTypeHandler#
	 * getValueInternal
	 * (java.sql.ResultSet,java.lang.String)
	 */
	@Override
	protected Object getValueInternal(ResultSet rs, String columnName) throws SQLException {
		return rs.getLong(columnName);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.valrerio.creater.data.type.AbstractDataTypeHandler#
	 * getValueInternal
	 * (java.sql.CallableStatement,int)
	 */
	@Override
	protected Object getValueInternal(CallableStatement cs, int columnIndex) throws SQLException {
		return cs.getLong(columnIndex);
	}

	@Override
	public String getName() {
		return getDbDataType().name();
	}

	@Override
	public String getDbTypeName() {
		// The database-facing name is "bigint", while getName returns "Long" from the enum
		// constant.
		return "bigint";
	}

	@Override
	public DbDataType getDbDataType() {
		return DbDataType.Long;
	}

}

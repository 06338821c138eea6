/*
 * Binds and reads single-precision values as float through JDBC. Binding converts the parameter
 * with Convert.toFloat and calls setFloat. Reading calls getFloat on a result set, by column index
 * or by name, or on a callable statement by index, and boxes the result. The handler is keyed by
 * DbDataType.Single, so getName gives "Single" while getDbTypeName gives "float". TypeKit places
 * it in the handler map under that Single key.
 */
package com.valrerio.creater.data.type;

import com.valrerio.creater.data.Convert;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class FloatTypeHandler extends AbstractDataTypeHandler {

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
		// jdbcType is ignored, and a double or BigDecimal input is narrowed to float precision by
		// the conversion.
		preparedStatement.setFloat(parameterIndex, toFloat(parameter));
	}

	/**
	 * Conversion hook used only by setValueInternal; a subclass can override it.
	 */
	protected float toFloat(Object parameter) {
		return Convert.toFloat(parameter);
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
		// JDBC getFloat returns 0.0f for an SQL NULL column; the primitive is boxed to Float.
		return rs.getFloat(columnIndex);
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
		return rs.getFloat(columnName);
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
		return cs.getFloat(columnIndex);
	}

	@Override
	public String getName() {
		return getDbDataType().name();
	}

	@Override
	public String getDbTypeName() {
		return "float";
	}

	@Override
	public DbDataType getDbDataType() {
		// The key is Single, not a constant named Float, and TypeKit uses this value as the map
		// key.
		return DbDataType.Single;
	}

}

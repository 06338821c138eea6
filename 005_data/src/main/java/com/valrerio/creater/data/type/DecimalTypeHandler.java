/*
 * Binds and reads decimal values as BigDecimal through JDBC by filling in
 * AbstractDataTypeHandler's internal hooks. Binding converts the incoming object with
 * Convert.toDecimal and calls setBigDecimal. Reading calls getBigDecimal on a result set, by
 * column index or by name, or on a callable statement by index. The handler identifies itself by
 * the enum constant Decimal and reports "decimal" as its database type name.
 */
package com.valrerio.creater.data.type;

import com.valrerio.creater.data.Convert;
import com.valrerio.creater.metadata.DbDataType;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DecimalTypeHandler extends AbstractDataTypeHandler {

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
		// The jdbcType argument is not used; the object is always converted through toDecimal, so
		// a subclass can change the conversion by overriding that one method.
		preparedStatement.setBigDecimal(parameterIndex, toDecimal(parameter));

	}

	/**
	 * Conversion hook used only by setValueInternal; how non-numeric or null input is treated is
	 * left to Convert.toDecimal.
	 */
	protected BigDecimal toDecimal(Object parameter) {
		return Convert.toDecimal(parameter);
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
		// Under JDBC, getBigDecimal returns null for an SQL NULL column, so nulls come back
		// unchanged.
		return rs.getBigDecimal(columnIndex);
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
		return rs.getBigDecimal(columnName);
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
		return cs.getBigDecimal(columnIndex);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.valrerio.creater.data.type.AbstractDataTypeHandler#
	 * getName()
	 */
	@Override
	public String getName() {
		// Returns the enum constant's name, "Decimal", not the lower-case database type name.
		return getDbDataType().name();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.valrerio.creater.data.type.AbstractDataTypeHandler#
	 * getDbTypeName()
	 */
	@Override
	public String getDbTypeName() {
		return "decimal";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.valrerio.creater.data.type.AbstractDataTypeHandler#
	 * getDbDataType()
	 */
	@Override
	public DbDataType getDbDataType() {
		return DbDataType.Decimal;
	}

}

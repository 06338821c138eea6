/*
 * Binds and reads date values as java.sql.Date for a date column, using Convert.toDate on the way
 * in.
 */
package com.valrerio.creater.data.type;

import com.valrerio.creater.data.Convert;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DateTypeHandler extends AbstractDataTypeHandler
{
    @Override
	protected void setValueInternal(final PreparedStatement preparedStatement, final int index,
            final Object value, final int jdbcType) throws SQLException {
        preparedStatement.setDate(index, toDate(value));
    }

    /**
     * Overridable conversion hook; setValueInternal is its only caller here.
     */
    protected Date toDate(final Object value)
    {
        return Convert.toDate(value);
    }

    @Override
	protected Object getValueInternal(final ResultSet resultSet, final int index) throws SQLException {

        // Reads a java.sql.Date, which by JDBC convention holds no time of day. For time of day,
        // DateTimeTypeHandler reads a Timestamp instead.
        return resultSet.getDate(index);
    }

    @Override
	protected Object getValueInternal(final ResultSet resultSet, final String label) throws SQLException {

        return resultSet.getDate(label);
    }

    @Override
	protected Object getValueInternal(final CallableStatement callableStatement,
            final int index) throws SQLException {

        return callableStatement.getDate(index);
    }

    @Override
	public String getName() {
        return getDbDataType().name();
    }

    @Override
	public String getDbTypeName() {
        return "date";
    }

    @Override
	public DbDataType getDbDataType() {
        // getName gives this constant's name, and getDbTypeName(precision, scale) always gives
        // date, since precision support is off.
        return DbDataType.Date;
    }
}

/*
 * Binds and reads date-and-time values as java.sql.Timestamp for a datetime column, converting
 * incoming objects with Convert.toTimestamp.
 */
package com.valrerio.creater.data.type;

import com.valrerio.creater.data.Convert;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

public class DateTimeTypeHandler extends AbstractDataTypeHandler
{
    @Override
	protected void setValueInternal(final PreparedStatement preparedStatement, final int index,
            final Object value, final int jdbcType) throws SQLException {
        preparedStatement.setTimestamp(index, toTimestamp(value));
    }

    /**
     * Protected so a subclass can change how a value becomes a Timestamp; setValueInternal is its
     * only caller here.
     */
    protected Timestamp toTimestamp(final Object value)
    {
        return Convert.toTimestamp(value);
    }

    @Override
	protected Object getValueInternal(final ResultSet resultSet, final int index) throws SQLException {

        // getTimestamp keeps the time of day, unlike getDate in DateTypeHandler. Any SQL NULL is
        // returned as null through the base wasNull check.
        return resultSet.getTimestamp(index);
    }

    @Override
	protected Object getValueInternal(final ResultSet resultSet, final String label) throws SQLException {

        return resultSet.getTimestamp(label);
    }

    @Override
	protected Object getValueInternal(final CallableStatement callableStatement,
            final int index) throws SQLException {

        return callableStatement.getTimestamp(index);
    }

    @Override
	public String getName() {
        return getDbDataType().name();
    }

    @Override
	public String getDbTypeName() {
        return "datetime";
    }

    /**
     * No precision support, so getDbTypeName(precision, scale) returns plain datetime whatever
     * numbers are passed.
     */
    @Override
	public DbDataType getDbDataType() {
        return DbDataType.DateTime;
    }
}

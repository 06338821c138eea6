/*
 * Handles long text in a clob column. Values are written as a character stream built from toString
 * and read back as a String copied out of the Clob. Its DbDataType is Text, so the JDBC type used
 * for nulls comes from that constant rather than from the clob name.
 */
package com.valrerio.creater.data.type;

import com.valrerio.creater.metadata.DbDataType;

import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ClobTypeHandler extends AbstractDataTypeHandler
{
    @Override
    protected void setValueInternal(final PreparedStatement preparedStatement, final int index,
            final Object value, final int jdbcType) throws SQLException {

        // The stream length is the String's char count, for example 5 for "hello", matching
        // exactly what the StringReader will supply.
        final String data = value.toString();
        final StringReader reader = new StringReader(data);
        preparedStatement.setCharacterStream(index, reader, data.length());
    }

    @Override
	protected Object getValueInternal(final ResultSet resultSet, final int index) throws SQLException {

        final Clob clob = resultSet.getClob(index);
        if (clob == null) {
            return null;
        }
        // Clob positions are 1-based, so this takes the whole text starting from the first
        // character.
        return clob.getSubString(1, (int) clob.length());
    }

    @Override
	protected Object getValueInternal(final ResultSet resultSet, final String label) throws SQLException {

        final Clob clob = resultSet.getClob(label);
        if (clob == null) {
            return null;
        }
        return clob.getSubString(1, (int) clob.length());
    }

    @Override
	protected Object getValueInternal(final CallableStatement callableStatement,
            final int index) throws SQLException {

        final Clob clob = callableStatement.getClob(index);
        if (clob == null) {
            return null;
        }
        return clob.getSubString(1, (int) clob.length());
    }

    @Override
	public String getName() {
        return getDbDataType().name();
    }

    @Override
	public String getDbTypeName() {
        return "clob";
    }

    @Override
	public DbDataType getDbDataType() {
        // getName therefore returns Text, while the SQL type name stays clob.
        return DbDataType.Text;
    }
}

/*
 * Stores and reads raw bytes in a binary column, binding with setBytes and reading with getBytes,
 * with no Blob object in between, unlike BlobTypeHandler.
 */
package com.valrerio.creater.data.type;

import com.valrerio.creater.data.Convert;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ByteArrayTypeHandler extends AbstractDataTypeHandler
{
    @Override
	protected void setValueInternal(final PreparedStatement preparedStatement, final int index,
            final Object value, final int jdbcType) throws SQLException {
        preparedStatement.setBytes(index, toByteArray(value));
    }

    /**
     * Protected hook so subclasses can change how a value becomes a byte array before binding.
     */
    protected byte[] toByteArray(final Object value)
    {
        return Convert.toByteArray(value);
    }

    @Override
	protected Object getValueInternal(final ResultSet resultSet, final int index) throws SQLException {

        // For SQL NULL the base getValue sees wasNull and returns null, whatever getBytes gave
        // back.
        return resultSet.getBytes(index);
    }

    @Override
	protected Object getValueInternal(final ResultSet resultSet, final String label) throws SQLException {

        return resultSet.getBytes(label);
    }

    @Override
	protected Object getValueInternal(final CallableStatement callableStatement,
            final int index) throws SQLException {

        return callableStatement.getBytes(index);
    }

    @Override
	public String getName() {
        return getDbDataType().name();
    }

    @Override
	public String getDbTypeName() {
        return "binary";
    }

    /**
     * With precision support left off, the base getDbTypeName produces plain binary for any
     * precision or scale.
     */
    @Override
	public DbDataType getDbDataType() {
        return DbDataType.Binary;
    }
}

/*
 * Maps byte data to a database blob column. On write, the value becomes a byte array bound with
 * setBytes; on read, the whole Blob is copied into a byte array. AbstractDataTypeHandler calls
 * these hooks and handles nulls, including the JDBC type passed to setNull.
 */
package com.valrerio.creater.data.type;

import com.valrerio.creater.data.Convert;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class BlobTypeHandler extends AbstractDataTypeHandler
{
    @Override
	protected void setValueInternal(final PreparedStatement preparedStatement, final int index,
            final Object value, final int jdbcType) throws SQLException {
        preparedStatement.setBytes(index, toByteArray(value));
    }

    /**
     * Protected so a subclass can change how values are turned into bytes before binding.
     */
    protected byte[] toByteArray(final Object value)
    {
        return Convert.toByteArray(value);
    }

    @Override
	protected Object getValueInternal(final ResultSet resultSet, final int index) throws SQLException {

        final Blob blob = resultSet.getBlob(index);
        if (blob == null) {
            return null;
        }
        // Blob positions start at 1, so this reads from the first byte for the full length.
        return blob.getBytes(1, (int) blob.length());
    }

    @Override
	protected Object getValueInternal(final ResultSet resultSet, final String label) throws SQLException {

        final Blob blob = resultSet.getBlob(label);
        if (blob == null) {
            return null;
        }
        return blob.getBytes(1, (int) blob.length());
    }

    @Override
	protected Object getValueInternal(final CallableStatement callableStatement,
            final int index) throws SQLException {

        final Blob blob = callableStatement.getBlob(index);
        if (blob == null) {
            return null;
        }
        return blob.getBytes(1, (int) blob.length());
    }

    @Override
	public String getName() {
        return getDbDataType().name();
    }

    @Override
	public String getDbTypeName() {
        return "blob";
    }

    /**
     * getName returns this constant's name. The base getDbTypeName(precision, scale) ignores both
     * numbers here, because supportPrecision stays false, so it gives plain blob.
     */
    @Override
	public DbDataType getDbDataType() {
        return DbDataType.Blob;
    }
}

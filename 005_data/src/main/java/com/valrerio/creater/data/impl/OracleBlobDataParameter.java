/*
 * Binds byte-array values as a Blob parameter by streaming them, through one shared instance since
 * the constructor is private.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.creater.metadata.DbDataType;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 用于支持Blob参数
 */
public class OracleBlobDataParameter extends BlobDataParameter {
    private OracleBlobDataParameter(){}
    public static final OracleBlobDataParameter INSTANCE =new OracleBlobDataParameter();

    public DbDataType getDataType() {
        return DbDataType.Blob;
    }

    protected void setValue(PreparedStatement stmt, int parameterIndex, Object value) throws SQLException {
        // The value must be a byte array, and its exact length is passed so the driver reads the
        // whole stream.
        byte[] byteData=(byte[])value;
        InputStream stream= new ByteArrayInputStream(byteData);
        stmt.setBinaryStream(parameterIndex,stream, byteData.length);
    }
}

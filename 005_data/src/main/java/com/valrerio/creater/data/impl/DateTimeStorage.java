/*
 * Reuses DateStorage's array, marker and compare logic for DateTime fields. Only the JDBC reads
 * and the XML conversions change, and reads use getTimestamp so the time of day is kept.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.Convert;
import com.valrerio.creater.metadata.DbDataType;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * 带有时间的日期型数据内存存储。
 */
class DateTimeStorage extends DateStorage {
    DateTimeStorage() {
        super(DbDataType.DateTime);
    }

    @Override
    public Object getResultSet(ResultSet rs, String columnName) throws SQLException {
        // A Timestamp is a Date subclass, so it fits DateStorage's Date array as-is. SQL NULL
        // becomes DbNull.value.
        Date val = rs.getTimestamp(columnName);
        return rs.wasNull() ? DbNull.value : val;
    }

    @Override
    public Object getResultSet(ResultSet rs, int columnIndex) throws SQLException {
        Date val = rs.getTimestamp(columnIndex);
        return rs.wasNull() ? DbNull.value : val;
    }

    @Override
    public String convertObjectToXml(Object data) {
        return Convert.toDateTimeString((Date) data);
    }

    @Override
    public Object convertXmlToObject(String data) {
        return Convert.toDateTime(data);
    }
}

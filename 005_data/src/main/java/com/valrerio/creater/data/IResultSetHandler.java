package com.valrerio.creater.data;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * 读取数据集处理器
 * @param <T>读取数据类型
 */
public interface IResultSetHandler<T> {
    /**
     * 处理ResultSet,获取JDBC的元数据
     *
     * @param resultSet jdbc数据集合
     * @param metaData jdbc元数据
     */
    void handleMetadata(ResultSet resultSet, ResultSetMetaData metaData) throws SQLException;

    /**
     * Converts the current row of resultSet into one T; rowNum identifies that row to the caller.
     */
    T handle(ResultSet resultSet, int rowNum) throws SQLException;
}

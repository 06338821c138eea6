package com.valrerio.creater.data;

import com.valrerio.creater.metadata.DbDataType;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 数据库数据类型处理接口
 */
public interface IDbDataTypeHandler {

    /**
     * 获取名称
     *
     * @return 名称
     */
    String getName();

    /**
     * 获取数据库类型名称
     *
     * @return 数据库类型名称
     */
    String getDbTypeName();

    /**
     * 获取数据库类型名称
     *
     * @param length 长度
     * @param scale  精度
     * @return 数据库类型名称
     */
    String getDbTypeName(int length, int scale);

    /**
     * 获取数据库类型
     *
     * @return 数据库类型
     */
    DbDataType getDbDataType();

    /**
     * 向预处理语句设置值
     *
     * @param statement 预处理语句
     * @param i         位置
     * @param value     值
     * @throws SQLException sql异常
     */
    void setValue(PreparedStatement statement, int i, Object value) throws SQLException;

    /**
     * 从数据读取中获取值
     *
     * @param rs    数据读取
     * @param index 位置
     * @return 值
     * @throws SQLException sql异常
     */
    Object getValue(ResultSet rs, int index) throws SQLException;

    /**
     * 从数据读取中获取值
     *
     * @param rs         数据读取
     * @param columnName 字段名称
     * @return 值
     * @throws SQLException sql异常
     */
    Object getValue(ResultSet rs, String columnName) throws SQLException;

    /**
     * 从存储过程语句执行后的输出参数中获取值
     *
     * @param callableStatement 包含存储过程的调用句柄
     * @param index             位置
     * @return 值
     * @throws SQLException sql异常
     */
    Object getValue(CallableStatement callableStatement, int index) throws SQLException;
}

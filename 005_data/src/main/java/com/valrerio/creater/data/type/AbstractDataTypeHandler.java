package com.valrerio.creater.data.type;

import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.creater.data.IDbDataTypeHandler;
import com.valrerio.creater.metadata.MetaDataUtil;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 抽象的数据类型转换器。
 */

public abstract class AbstractDataTypeHandler implements IDbDataTypeHandler {
    /**
     * 获取数据库类型名称
     *
     * @param precision
     *            精度
     * @param scale
     *            小数位数
     */
    @Override
    public String getDbTypeName(final int precision, final int scale) {
        String result;
        // Example for a type name "x": precision 10 and scale 2 give "x(10,2)" when both are
        // supported. Precision only gives "x(10)". Precision 0 gives "x".
        if (precision > 0 && supportPrecision() && supportScale()) {
            result = getDbTypeName() + "(" + precision + "," + scale + ")";
        } else if (precision > 0 && supportPrecision()) {
            result = getDbTypeName() + "(" + precision + ")";
        } else {
            result = getDbTypeName();
        }
        return result;
    }

    /**
     * 是否支持小数位数
     *
     * @return true表示支持小数位数
     */
    protected boolean supportScale() {
        // Off by default. A subclass must also enable precision, or the scale is never written.
        return false;
    }

    /**
     * 是否支持精度
     *
     * @return true表示支持精度
     */
    protected boolean supportPrecision() {
        // Off by default, so the bare type name is used.
        return false;
    }

    /**
     * 设置数据项值
     *
     * @param preparedStatement
     *            预查询
     * @param index
     *            值索引位置
     * @param value
     *            值对象
     * @throws SQLException
     */
    @Override
    public void setValue(final PreparedStatement preparedStatement, final int index, final Object value) throws SQLException {
        // Values that ObjectKit.isNull reports are written with setNull, typed by the converted
        // JDBC type. Subclasses are not called for them.
        if (ObjectKit.isNull(value)) {
            preparedStatement.setNull(index, MetaDataUtil.convertDbDataType(getDbDataType()));
        } else {
            // The same converted JDBC type is passed on so that subclasses need not compute it.
            setValueInternal(preparedStatement, index, value, MetaDataUtil.convertDbDataType(getDbDataType()));
        }
    }

    /**
     * 设置数据项值
     *
     * @param preparedStatement
     *            预查询
     * @param index
     *            值索引位置
     * @param value
     *            值对象
     * @param jdbcType
     *            jdbc类型
     * @throws SQLException
     */
    protected abstract void setValueInternal(PreparedStatement preparedStatement, int index, Object value, int jdbcType) throws SQLException;

    /**
     * 获取数据值
     *
     * @param resultSet
     *            要获取值的ResultSet
     * @param index
     *            索引位置
     * @return 返回值
     * @throws SQLException
     */
    @Override
    public Object getValue(final ResultSet resultSet, final int index) throws SQLException {
        final Object valueInternal = getValueInternal(resultSet, index);
        // wasNull is valid only after the getter has run. Primitive getters return 0 or false for
        // SQL NULL, so this check turns those back into null.
        if (resultSet.wasNull()) {
            return null;
        }
        return valueInternal;
    }

    /**
     * 获取数据值
     *
     * @param resultSet
     *            要获取值的ResultSet
     * @param index
     *            索引位置
     * @return 返回值
     * @throws SQLException
     */
    protected abstract Object getValueInternal(ResultSet resultSet, int index) throws SQLException;

    /**
     * 获取数据值
     *
     * @param resultSet
     *            要获取值的ResultSet
     * @param label
     *            列名
     * @return 返回值
     * @throws SQLException
     */
    @Override
    public Object getValue(final ResultSet resultSet, final String label) throws SQLException {
        // Same NULL rule as the index overload.
        final Object valueInternal = getValueInternal(resultSet, label);
        if (resultSet.wasNull()) {
            return null;
        }
        return valueInternal;
    }

    /**
     * 获取数据值
     *
     * @param resultSet
     *            要获取值的ResultSet
     * @param label
     *            列名
     * @return 返回值
     * @throws SQLException
     */
    protected abstract Object getValueInternal(ResultSet resultSet, String label) throws SQLException;

    /**
     * 获取数据值
     *
     * @param callableStatement
     *            要获取值的CallableStatement
     * @param index
     *            索引位置
     * @return 返回值
     * @throws SQLException
     */
    @Override
    public Object getValue(final CallableStatement callableStatement, final int index) throws SQLException {
        final Object valueInternal = getValueInternal(callableStatement, index);
        // Same NULL rule for output parameters of a call.
        if (callableStatement.wasNull()) {
            return null;
        }
        return valueInternal;
    }

    /**
     * 获取数据值
     *
     * @param callableStatement
     *            要获取值的CallableStatement
     * @param index
     *            索引位置
     * @return 返回值
     * @throws SQLException
     */
    protected abstract Object getValueInternal(CallableStatement callableStatement, int index) throws SQLException;
}

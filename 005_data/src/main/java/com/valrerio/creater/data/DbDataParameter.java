/*
 * Describes one bound value of a dynamic SQL statement: its name, its 1-based position, its value,
 * and the row column and row version it reads from. It also holds the direction and the owning
 * list. The static factories pick a concrete subclass from a DbDataType. setValue and setRowValue
 * write into a PreparedStatement. They send SQL NULL themselves and hand every other value to the
 * protected typed hook that subclasses override. DbParameterList assigns the index and the parent
 * when a parameter is added.
 */
package com.valrerio.creater.data;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.impl.BlobDataParameter;
import com.valrerio.creater.data.impl.BooleanDataParameter;
import com.valrerio.creater.data.impl.ByteArrayDataParameter;
import com.valrerio.creater.data.impl.ByteDataParameter;
import com.valrerio.creater.data.impl.ClobDataParameter;
import com.valrerio.creater.data.impl.DateDataParameter;
import com.valrerio.creater.data.impl.DateTimeDataParameter;
import com.valrerio.creater.data.impl.DecimalDataParameter;
import com.valrerio.creater.data.impl.DoubleDataParameter;
import com.valrerio.creater.data.impl.Int16DataParameter;
import com.valrerio.creater.data.impl.Int32DataParameter;
import com.valrerio.creater.data.impl.Int64DataParameter;
import com.valrerio.creater.data.impl.SingleDataParameter;
import com.valrerio.creater.data.impl.StringDataParameter;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.MetaDataUtil;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 动态SQL参数
 */
public abstract class DbDataParameter implements Cloneable {
    private String parameterName;
    /**
     * 1-based statement position; it stays 0 until DbParameterList.add sets it.
     */
    private int index;
    private Object value;
    /**
     * Read by setRowValue together with sourceVersion to pick the value out of a DataRow.
     */
    private String sourceColumn;
    private DataRowVersion sourceVersion;
    private DbParameterList parent;
    private ParameterDirection direction;

    protected DbDataParameter() {
        // New parameters read the default row version and are input-only unless changed.
        sourceVersion = DataRowVersion.Default;
        direction = ParameterDirection.Input;
    }

    public static DbDataParameter createParameter(IFieldInfo fieldInfo) {
        // The name comes from the field's nick name. DbParameterList.add(IFieldInfo, Object) uses
        // the field name instead.
        DbDataParameter parameter = createParameter(fieldInfo.getDataType());
        parameter.setParameterName(fieldInfo.getNickName());
        return parameter;
    }

    public static DbDataParameter createParameter(DbDataType type) {
        // Each supported type maps to exactly one subclass, and Money shares the decimal one with
        // Decimal. Any other type throws UnsupportedOperationException.
        switch (type) {
            case String:
                return new StringDataParameter();
            case Int:
                return new Int32DataParameter();
            case Date:
                return new DateDataParameter();
            case DateTime:
                return new DateTimeDataParameter();
            case Double:
                return new DoubleDataParameter();
            case Text:
                return new ClobDataParameter();
            case Blob:
                return new BlobDataParameter();
            case Binary:
                return new ByteArrayDataParameter();
            case Byte:
                return new ByteDataParameter();
            case Short:
                return new Int16DataParameter();
            case Long:
                return new Int64DataParameter();
            case Money:
            case Decimal:
                return new DecimalDataParameter();
            case Single:
                return new SingleDataParameter();
            case Bit:
                return new BooleanDataParameter();
            default:
                throw new UnsupportedOperationException("尚未支持的数据类型:" + type);
        }
    }

    /**
     * 获取绑定参数
     */
    public final String getParameterName() {
        return parameterName;
    }

    public final void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public final int getIndex() {
        return index;
    }

    /**
     * Package-private so that only the owning list renumbers parameters.
     */
    final void setIndex(int index) {
        this.index = index;
    }

    public final Object getValue() {
        return value;
    }

    public final void setValue(Object value) {
        this.value = value;
    }

    /**
     * 设置值
     */
    void setValue(PreparedStatement stmt) throws SQLException {
        setValue(stmt, 0);
    }

    /**
     * 设置值，位置在参数序号之后再移 offset 位（如存储过程的返回值占了第一位）
     */
    void setValue(PreparedStatement stmt, int offset) throws SQLException {
        // A Java null is bound as SQL NULL using the JDBC type derived from getDataType(). Any
        // other value goes to the subclass hook at index + offset, so index 2 with offset 1 binds
        // position 3.
        if (value == null) {
            stmt.setNull(index + offset, MetaDataUtil.convertDbDataType(getDataType()));
        } else {
            setValue(stmt, index + offset, this.value);
        }
    }

    /**
     * 对应的字段
     */
    public final String getSourceColumn() {
        return sourceColumn;
    }

    public final void setSourceColumn(String sourceColumn) {
        this.sourceColumn = sourceColumn;
    }

    public final DataRowVersion getSourceVersion() {
        return sourceVersion;
    }

    public final void setSourceVersion(DataRowVersion sourceVersion) {
        this.sourceVersion = sourceVersion;
    }

    public final ParameterDirection getDirection() {
        return direction;
    }

    public final void setDirection(ParameterDirection direction) {
        this.direction = direction;
    }

    final DbParameterList getParent() {
        return parent;
    }

    final void setParent(DbParameterList parent) {
        this.parent = parent;
    }

    public abstract DbDataType getDataType();

    /**
     * 是否由参数自行处理赋值
     */
    protected boolean isHandleByParameter() {
        // Subclasses return true when they take over their own binding.
        return false;
    }

    /**
     * 采用PreparedStatement赋值的重写此方法
     */
    protected void setValue(PreparedStatement stmt, int index, Object value) throws SQLException {

    }

    /**
     * 采用CallableStatement取值的重写此方法
     */
    protected Object getValue(CallableStatement stmt, int index) throws SQLException {
        // The default yields null, so output values are only read by subclasses that override
        // this.
        return null;
    }

    /**
     * 设置行值
     */
    void setRowValue(PreparedStatement stmt, DataRow row) throws SQLException {
        // Only DbNull.value becomes SQL NULL here, and a Java null from the row reaches the typed
        // hook. No offset is applied, so the plain index is the position.
        Object value = row.getItem(sourceColumn, sourceVersion);
        if (value == DbNull.value) {
            stmt.setNull(index, MetaDataUtil.convertDbDataType(getDataType()));
        } else {
            setValue(stmt, index, value);
        }
    }

    /**
     * 克隆
     */
    public final DbDataParameter copy() {
        // The copy is rebuilt through createParameter, so its class is the one mapped from
        // getDataType(). Index and parent are not carried over, so the copy has index 0 until it
        // is added to a list. The value reference is shared.
        DbDataParameter result = createParameter(getDataType());
        result.value = this.value;
        result.parameterName = this.parameterName;
        result.sourceColumn = this.sourceColumn;
        result.sourceVersion = this.sourceVersion;
        result.direction = this.direction;
        return result;
    }

    @Override
    protected Object clone() {
        // Delegates to copy() rather than Object.clone, so fields are assigned one by one.
        return copy();
    }
}

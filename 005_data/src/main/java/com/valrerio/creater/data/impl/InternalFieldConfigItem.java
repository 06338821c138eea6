/*
 * Describes one result-set column as field metadata. The constructor reads the name, type and
 * auto-increment flag from JDBC metadata, plus the display size for string columns. A pluggable
 * strategy derives the nick name, which is also returned as the registration name, so a
 * RegNameList of these items looks fields up by nick name. Annotations tag each field as a simple
 * attribute or as an element in the DataNew namespace.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.creater.data.IFieldNickNameStrategy;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.google.common.base.Objects;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * 定义了一个字段的默认属性
 */
public class InternalFieldConfigItem implements IFieldInfo, IRegName {
    @SimpleAttribute
    private boolean isKey;
    @SimpleAttribute
    private DbDataType dataType;
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String fieldName;
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String displayName;
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String nickName;
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private Integer displaySize;
    @SimpleAttribute
    private boolean isAutoInc;

    public InternalFieldConfigItem(ResultSetMetaData metaData, int colNum, String[] keyFields) throws SQLException {
        this(metaData, colNum, keyFields, IFieldNickNameStrategy.NO_CHANGE);
    }

    public InternalFieldConfigItem(ResultSetMetaData metaData, int colNum, String[] keyFields, IFieldNickNameStrategy nickNameStrategy) throws SQLException {
        // The display name starts equal to the column name, and colNum follows the 1-based JDBC
        // column numbering.
        this.fieldName = this.displayName = metaData.getColumnName(colNum);
        this.dataType = MetaDataUtil.convertToDbDataType(metaData.getColumnType(colNum), metaData.getPrecision(colNum), metaData.getScale(colNum));
        this.nickName = nickNameStrategy.generate(colNum, this.fieldName, this.dataType);
        this.isAutoInc = metaData.isAutoIncrement(colNum);

        // With one key, a null-safe equality test is used; otherwise binary search is used, which
        // needs keyFields sorted in natural String order. An empty array makes isKey false.
        if (keyFields.length == 1) {
            this.isKey = Objects.equal(this.fieldName, keyFields[0]);
        } else {
            this.isKey = Arrays.binarySearch(keyFields, this.fieldName) >= 0;
        }

        // The display size stays null for every type other than String.
        if (this.dataType == DbDataType.String)
            this.displaySize = metaData.getColumnDisplaySize(colNum);
    }

    @Override
    public String getRegName() {
        return this.nickName;
    }

    public DbDataType getDataType() {
        return this.dataType;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getFieldName() {
        return this.fieldName;
    }

    public boolean isAutoInc() {
        return this.isAutoInc;
    }

    public boolean isKey() {
        return this.isKey;
    }

    public String getNickName() {
        return this.nickName;
    }

    /**
     * Every field reports itself as both readable and writable.
     */
    public boolean isWriteAble() {
        return true;
    }

    public boolean isReadAble() {
        return true;
    }

    public Integer getDisplaySize() {
        return this.displaySize;
    }
}

/*
 * Mutable holder that pairs a field name with a value-field name and the DataColumn objects for
 * its name, sub-name and error message. The columns stay null until set.
 */
package com.valrerio.creater.data;

public class DecodeColumns {
    /**
     * 字段
     */
    private String fieldName;
    /**
     * 值字段
     * 默认是fieldName
     */
    private String valueName;
    /**
     * 名称字段
     */
    private DataColumn nameColumn;
    /**
     * 副名称字段
     */
    private DataColumn subNameColumn;
    /**
     * 错误信息字段
     */
    private DataColumn errorMsgColumn;

    public DecodeColumns(String fieldName) {
        // valueName starts equal to fieldName and only differs after setValueName.
        this.fieldName = fieldName;
        this.valueName = fieldName;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public void setNameColumn(DataColumn nameColumn) {
        this.nameColumn = nameColumn;
    }

    public void setSubNameColumn(DataColumn subNameColumn) {
        this.subNameColumn = subNameColumn;
    }

    public void setErrorMsgColumn(DataColumn errorMsgColumn) {
        this.errorMsgColumn = errorMsgColumn;
    }

    public String getFieldName() {
        return fieldName;
    }

    public DataColumn getNameColumn() {
        return nameColumn;
    }

    public DataColumn getSubNameColumn() {
        return subNameColumn;
    }

    public DataColumn getErrorMsgColumn() {
        return errorMsgColumn;
    }
}

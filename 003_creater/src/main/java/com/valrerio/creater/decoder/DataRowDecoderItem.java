/*
 * Decoded item built from a data row or from another item. It keeps the key value, the name and
 * the display name. Row-based instances also keep a map of every non-null column value by column
 * name, which getItem reads. The two row constructors differ in how the name is formed: it is
 * either read from a column or computed by expressions over the row.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.annotation.Dictionary;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.DataColumn;
import com.valrerio.creater.data.DataColumnCollection;
import com.valrerio.creater.data.DataRow;

import java.util.HashMap;

/**
 * 介绍： 一个具体的解码项数据.
 */
public class DataRowDecoderItem implements IDecoderItem {
    /**
     * Null when built from value and name or from another item, so getItem returns null for every
     * nickname in those cases.
     */
    @Dictionary(localName = "Data")
    private HashMap<String, String> rowDatas;
    @SimpleAttribute
    private String value;
    @SimpleAttribute
    private String name;
    @SimpleAttribute
    private String displayName;

    /**
     * 初始化一个 DataRowDecoderItem 类的新实例（通常只用于系统处理）.
     *
     * @param value 关键字段值
     * @param name 名称字段值
     */
    public DataRowDecoderItem(String value, String name) {
        // The display name starts out equal to the name.
        this.value = value;
        this.name = name;
        this.displayName = this.name;
    }

    /**
     * 初始化一个 DataRowDecoderItem 类的新实例（通常只用于系统处理）.
     *
     * @param item 解码项数据
     */
    public DataRowDecoderItem(IDecoderItem item) {
        this.value = item.getValue();
        this.name = item.getName();
        this.displayName = item.getDisplayName();
    }

    /**
     * 初始化 一个 DataRowDecoderItem 类的新实例.
     *
     * @param columns 字段集合
     * @param row 数据行
     * @param keyNickName 关键字段名
     * @param nameNickName 名称字段名
     */
    public DataRowDecoderItem(DataColumnCollection columns, DataRow row,
            String keyNickName, String nameNickName) {
        this.rowDatas = new HashMap<String, String>();
        // The key and name columns are turned into text with toString.
        this.value = row.getItem(keyNickName).toString();
        this.name = row.getItem(nameNickName).toString();
        this.displayName = this.name;

        for (DataColumn column : columns) {
            Object value = row.getItem(column);
            // Columns holding DbNull.value are skipped, so getItem returns null for them, the same
            // as for an absent column.
            if (value != DbNull.value) {
                rowDatas.put(column.getColumnName(), value.toString());
            }
        }
    }

    /**
     * 初始化 一个 DataRowDecoderItem 类的新实例.
     * @param columns 字段集合
     * @param row 数据行
     * @param keyNickName 关键字段名
     * @param nameExpression 名称表达式
     * @param displayExression 显示表达式
     */
    public DataRowDecoderItem(DataColumnCollection columns, DataRow row,
            String keyNickName, DecoderNameExpression nameExpression,
            DecoderNameExpression displayExression) {
        this.rowDatas = new HashMap<String, String>();
        this.value = row.getItem(keyNickName).toString();
        // The name is the result of evaluating the name expression against this row.
        this.name = nameExpression.execute(row);

        // Without a display expression, the display name is the computed name.
        if (displayExression == null) {
            this.displayName = name;
        } else {
            this.displayName = displayExression.execute(row);
        }

        for (DataColumn column : columns) {
            Object value = row.getItem(column);
            if (value != DbNull.value) {
                rowDatas.put(column.getColumnName(), value.toString());
            }
        }
    }

    public final String getValue() {
        return value;
    }

    public final String getName() {
        return name;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final String getItem(String nickName) {
        if (rowDatas == null) {
            return null;
        }
        return rowDatas.get(nickName);
    }

    public final HashMap<String, String> getRowDatas() {
        // Returns the map itself, so changes made through it affect this item; it is null for
        // instances built without a row.
        return rowDatas;
    }

    public String toString() {
        return name;
    }

}

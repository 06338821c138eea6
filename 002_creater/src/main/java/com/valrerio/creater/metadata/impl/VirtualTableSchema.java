/*
 * In-memory table scheme built by VirtualMetaDataConfig. Fields are kept by nick name in insertion
 * order, the alias is the table name, and looking up an unknown nick name returns null.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.creater.data.impl.FieldConfigItem;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.ITableSchemeEx;

import java.util.LinkedHashMap;
import java.util.Map;

public class VirtualTableSchema implements ITableSchemeEx {
    private String tableName;
    private String tableDesc;
    /**
     * LinkedHashMap keeps the order fields were added; adding an existing nick name replaces the
     * item but keeps its first position.
     */
    private Map<String, IFieldInfoEx> fieldList = new LinkedHashMap<>();

    public VirtualTableSchema(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public Iterable<IFieldInfoEx> getExFields() {
        return fieldList.values();
    }

    @Override
    public String getTableDesc() {
        return tableDesc;
    }

    public void setTableDesc(String tableDesc) {
        this.tableDesc = tableDesc;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * The alias is simply the table name.
     */
    @Override
    public String getTableAlias() {
        return tableName;
    }

    @Override
    public IFieldInfo getItem(String nickName) {
        return fieldList.get(nickName);
    }

    public void addField(FieldConfigItem item) {
        fieldList.put(item.getNickName(), item);
    }
}

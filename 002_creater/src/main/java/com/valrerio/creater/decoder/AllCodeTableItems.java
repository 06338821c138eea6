/*
 * Packs a whole code table into a serializable form: the table name, one FieldItem per column with
 * its name and data type, and the JSON text of the table's DataSet. readDataTable reverses this by
 * rebuilding the columns and reading the JSON back, so the stored field items and the JSON must
 * stay in step. As an IDecoderItem it carries no single code item, so all of its item accessors
 * return null.
 */
package com.valrerio.creater.decoder;

import com.valrerio.creater.data.DataColumn;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.metadata.FieldItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 给前面返回所有代码项
 */
public class AllCodeTableItems implements IDecoderItem, Serializable {
    private String tableName;

    private List<FieldItem> fieldItems;

    private String jsonData;

    /**
     * Field items are built in column order, and readDataTable recreates the columns in that same
     * order.
     */
    public AllCodeTableItems(DataTable table) {
        this.tableName = table.getTableName();
        this.fieldItems = new ArrayList<>();
        for (DataColumn column : table.getColumns()) {
            this.fieldItems.add(new FieldItem(column.getColumnName(), column.getDataType()));
        }
        // A table without a DataSet is first added to a new DataSet, because the JSON is taken
        // from table.getDataSet() right after this step.
        if (table.getDataSet() == null) {
            DataSet dataSet = new DataSet();
            dataSet.getTables().add(table);
        }
        this.jsonData = table.getDataSet().toJson();
    }

    public DataTable readDataTable(DataSet dataSet) {
        if (dataSet == null) {
            dataSet = new DataSet();
        }
        DataTable table = new DataTable(this.tableName);
        for (FieldItem item : fieldItems) {
            table.getColumns().add(item.getFieldName(), item.getDataType());
        }

        // The table, with its columns, is placed in the DataSet before readJson runs, so the JSON
        // is read into a DataSet that already holds a table of the stored name. A null argument
        // gets a fresh DataSet.
        dataSet.getTables().add(table);

        dataSet.readJson(jsonData);

        table.acceptChanges();

        return table;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<FieldItem> getFieldItems() {
        return fieldItems;
    }

    public void setFieldItems(List<FieldItem> fieldItems) {
        this.fieldItems = fieldItems;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getSubName() {
        return null;
    }

    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public String getItem(String name) {
        return null;
    }
}

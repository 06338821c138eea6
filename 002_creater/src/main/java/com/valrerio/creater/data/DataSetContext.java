/*
 * Holds a data set, a table and a row, all set in the constructor and exposed only through
 * getters; nothing checks that they belong together.
 */
package com.valrerio.creater.data;

public class DataSetContext {
    private DataSet dataSet;
    private DataTable dataTable;
    private DataRow dataRow;

    public DataSetContext(DataSet dataSet, DataTable dataTable, DataRow dataRow) {
        this.dataSet = dataSet;
        this.dataTable = dataTable;
        this.dataRow = dataRow;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    public DataTable getDataTable() {
        return dataTable;
    }

    public DataRow getDataRow() {
        return dataRow;
    }
}

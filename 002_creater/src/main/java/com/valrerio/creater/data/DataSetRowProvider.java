/*
 * Wraps one DataSet and a DbContext so callers can read table rows, run SQL and keep named scalar
 * results. Row and table lookups go by name against the held DataSet. select loads its query into
 * a fresh DataSet on each call, while fetch loads into the held one, so that table can later be
 * reached through getRows or getTable. fetchValue runs a scalar query and stores the result as a
 * name/value row in a parameter table that is created on first use, and getValueMap reads those
 * rows back.
 */
package com.valrerio.creater.data;

import com.valrerio.creater.metadata.DbDataType;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DataSetRowProvider implements IDataSetValueProvider, ITableDataProvider {
    private DataSet dataSet;
    private DbContext context;

    public DataSetRowProvider(DataSet dataSet, DbContext context) {
        this.dataSet = dataSet;
        this.context = context;
    }

    @Override
    public IFieldValueProvider getRow(String tableName, int index) {
        // An unknown table or an out-of-range index leaves row null, and a provider wrapping that
        // null row is still returned.
        DataRow row = null;
        DataTable table = dataSet.getTables().getItem(tableName);
        if (table != null && index >= 0 && index < table.getRows().size()) {
            row = table.getRows().getItem(index);
        }
        return new DataRowFieldValueProvider(row, dataSet);
    }

    @Override
    public IFieldValueProvider[] getRows(String tableName) {
        List<IFieldValueProvider> res = new LinkedList<>();
        DataTable table = dataSet.getTables().getItem(tableName);
        if (table != null) {
            for (DataRow row : table.getRows()) {
                res.add(new DataRowFieldValueProvider(row, dataSet));
            }
        }
        return res.toArray(new IFieldValueProvider[0]);
    }

    public boolean isEmpty(String tableName) {
        DataTable table = dataSet.getTables().getItem(tableName);
        return table == null || table.getRows().size() == 0;
    }

    public DataSet getDataSet() {
        return dataSet;
    }

    private DataTable getSystemParameterTable() {
        DataTable item;
        item = dataSet.getTables().getItem("@sys_parameters");
        if (item == null) {
            item = new DataTable("@sys_parameters");
            item.getColumns().add("name");
            item.getColumns().add("value", DbDataType.Xml);
            dataSet.getTables().add(item);
        }
        return item;
    }

    @Override
    public ITableRowValueProvider getTable(String tableName) {
        // item is null when no table has that name, and it is passed to DataTableProvider as it
        // is.
        DataTable item = dataSet.getTables().getItem(tableName);
        return new DataTableProvider(item);
    }

    @Override
    public ITableRowValueProvider select(String sql, String tableName) {
        return selectDataTable(new DataSet(), sql, tableName);
    }

    /**
     * The dataSet parameter shadows the field: select passes a new DataSet, and fetch passes the
     * held one.
     */
    private ITableRowValueProvider selectDataTable(DataSet dataSet, String sql, String tableName) {
        SqlSelector selector = new SqlSelector(context, dataSet);
        selector.select(tableName, sql);
        DataTable item = dataSet.getTables().getItem(tableName);
        return new DataTableProvider(item);
    }

    @Override
    public ITableRowValueProvider fetch(String sql, String tableName) {
        return selectDataTable(dataSet, sql, tableName);
    }

    @Override
    public Object selectValue(String sql) {
        return DbUtil.executeScalar(sql, context);
    }

    @Override
    public Object fetchValue(String sql, String name) {
        DataTable table = getSystemParameterTable();
        Object o = selectValue(sql);
        DataRow row = table.newRow();
        row.setItem("name", name);
        row.setItem("value", o);
        table.getRows().add(row);
        table.acceptChanges();
        return o;
    }

    @Override
    public Map<String, Object> getValueMap() {
        DataTable table = getSystemParameterTable();
        Map<String, Object> res = new HashMap<>();
        for (DataRow row : table.getRows()) {
            // If the same name was fetched twice, the row iterated last wins, because put replaces
            // the earlier value.
            res.put(row.getItem("name").toString(), row.getItem("value"));
        }
        return res;
    }
}

/*
 * Adapts a single DataRow and its DataSet to IFieldValueProvider. Values are read by column name,
 * with unknown columns, a null row and DbNull all read as an empty string. Code tables are read as
 * tables of the same DataSet, each row turned into a decoder item keyed on "@Value" and "@Name"
 * columns.
 */
package com.valrerio.creater.data;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.decoder.DataRowDecoderItem;
import com.valrerio.creater.decoder.IDecoderItem;

import java.util.ArrayList;

public class DataRowFieldValueProvider implements IFieldValueProvider {
    private final DataRow row;
    private final DataColumnCollection columns;
    private final DataSet dataSet;

    /**
     * The data set is required, but the row may be null; then columns stays null and isEmpty
     * reports true.
     */
    public DataRowFieldValueProvider(DataRow row, DataSet dataSet) {
        AssertKit.notNull(dataSet);
        this.row = row;
        if (row != null) {
            this.columns = row.getTable().getColumns();
        } else {
            this.columns = null;
        }
        this.dataSet = dataSet;
    }

    @Override
    public Object getValue(String name) {
        // A missing column or absent row gives "" instead of an error, e.g. getValue("x") on a row
        // without column x returns "".
        if (columns != null && columns.contains(name)) {
            Object res = getItem(name);
            if (res instanceof DbNull) {
                return "";
            }
            return res;
        }
        return "";
    }

    /**
     * Reads the row directly with no column or null-row check, so a null row fails here, unlike
     * getValue.
     */
    @Override
    public final Object getItem(String name) {
        return row.getItem(name);
    }

    public final String getString(String name) {
        Object obj = getValue(name);
        return obj.toString();
    }

    public final DataSet getDataSet() {
        AssertKit.notNull(dataSet);
        return dataSet;
    }

    @Override
    public Iterable<IDecoderItem> getCodeTable(String regName) {
        DataTable table = null;
        try {
            table = getDataSet().getTables().getItem(regName);
        } catch (Exception e) {
            throw new DataNewException("获取CodeTable失败，DataSet不存在", e, this);
        }
        if (table == null) {
            return null;
        }
        ArrayList<IDecoderItem> result = new ArrayList<>(table.getRows().size());
        for (DataRow row : table.getRows()) {
            DataRowDecoderItem item = new DataRowDecoderItem(table.getColumns(), row,
                    "@Value",
                    "@Name"
            );
            result.add(item);
        }
        return result;
    }

    @Override
    public boolean isEmpty() {
        return row == null;
    }

    public final DataRow getRow() {
        return row;
    }
}

/*
 * Runs a database action and returns the first row it appended to a named table of the data set.
 * It counts that table's rows before the action and reads the row at that old count afterwards.
 * selectRow throws DataNotFoundException when no new row appears, while trySelectRow returns null.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.internal.DataNotFoundException;

public final class InternalDbUtil {
    private InternalDbUtil(){}

    public static DataRow selectRow(IDbAction action, DataSet set, String tableName){
        DataTable table = set.getTables().getItem(tableName);
        // A table that does not exist before the action counts as zero rows, so row 0 is returned
        // if the action creates the table.
        int originalCount = table == null ? 0 : table.getRows().size();

        action.doAction();
        table = set.getTables().getItem(tableName);
        if(table == null)
            throw new DataNotFoundException(set,tableName);

        if(table.getRows().size() <= originalCount)
            throw new DataNotFoundException(set,tableName);

        return table.getRows().getItem(originalCount);
    }

    public static DataRow trySelectRow(IDbAction action, DataSet set, String tableName){
        DataTable table = set.getTables().getItem(tableName);
        int originalCount = table == null ? 0 : table.getRows().size();

        action.doAction();
        table = set.getTables().getItem(tableName);
        if(table == null)
            return null;

        if(table.getRows().size() <= originalCount)
            return null;

        return table.getRows().getItem(originalCount);
    }
}

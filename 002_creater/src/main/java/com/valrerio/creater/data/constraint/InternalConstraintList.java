/*
 * Holds an ordered list of field constraints and runs them over one table of the posted data set.
 * Each failure goes into a FieldErrorInfoCollection, keyed by constraint and row position.
 * Constraints run in the order they were added. For each one, every non-deleted row of the table
 * is checked, and the row, table and data set are passed as extra arguments.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowState;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.sys.IInputData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InternalConstraintList
        implements Iterable<BaseConstraint> {
    private final List<BaseConstraint> list = new ArrayList<>();

    @Override
    public Iterator<BaseConstraint> iterator() {
        return list.iterator();
    }

    public final void add(BaseConstraint item) {
        this.list.add(item);
    }

    /**
     * The posted object must be a DataSet. If it has no table with the given name, nothing is
     * checked and errorObjects is left unchanged.
     */
    public final void checkPostDataSet(DbContext db, IInputData inputData, String tableName, FieldErrorInfoCollection errorObjects) {
        DataSet ds = (DataSet) inputData.getPostObject();
        DataTable table = ds.getTables().getItem(tableName);
        if (table == null) {
            return;
        }
        for (BaseConstraint item : list) {
            String fieldName = item.getField().getNickName();
            if (!table.getColumns().contains(fieldName)) {
                // When the table lacks the constraint's column, only a coerce-check constraint
                // runs. It runs once, with a null value and position -1 standing for no row.
                if (item.isCoerceCheck()) {
                    FieldErrorInfo errorObject = item.internalCheckError(inputData, null, -1, db);
                    if (errorObject != null) {
                        errorObjects.add(item, errorObject, -1);
                    }
                }
                continue;
            }
            // i also counts deleted rows, so it stays equal to the row's index in the table: with
            // rows A, B (deleted) and C, row C is checked at position 2.
            int i = 0;
            for (DataRow sdr : table.getRows()) {
                if (sdr.getRowState() == DataRowState.Deleted) {
                    i++;
                    continue;
                }
                String value = sdr.getItem(fieldName).toString();
                // An error already recorded for this constraint at this position is neither
                // checked again nor replaced.
                if (!errorObjects.contains(item, i)) {
                    FieldErrorInfo errorObject = item.internalCheckError(inputData, value, i, db, sdr, table, ds);
                    if (errorObject != null) {
                        errorObjects.add(item, errorObject, i);
                    }
                }
                i++;

            }
        }
    }

    public final void clear() {
        list.clear();
    }
}

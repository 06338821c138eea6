/*
 * Base for constraints that ignore the single value passed to checkError. Instead they run an
 * abstract per-row check over every non-deleted row of the constraint's table in the host data
 * set.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowState;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;

/**
 * 逐行检查表中未删除数据行的约束
 */
public abstract class RowConstraint
        extends BaseConstraint {
    protected RowConstraint(IFieldInfo field) {

        super(field);
    }

    /**
     * A missing or empty table is skipped. This method always returns null because the per-row
     * overload returns nothing, so any error must be recorded by the subclass itself.
     */
    @Override
    protected FieldErrorInfo checkError(IInputData inputData, String value, int position, Object... args) {
        DataTable item = getHostDataSet().getTables().getItem(getTableName());
        if (item == null || item.getRows().size() <= 0) {
            return null;
        }
        for (DataRow row : item.getRows()) {
            if (row.getRowState() == DataRowState.Deleted) {
                continue;
            }
            checkError(inputData, row, args);
        }
        return null;
    }

    /**
     * Called once for each non-deleted row, in table order, with the caller's extra arguments
     * passed through unchanged.
     */
    protected abstract void checkError(IInputData inputData, DataRow row, Object... args);
}

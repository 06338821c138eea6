/*
 * Checks a field's value against whichever configured condition item first matches its row. The
 * row is looked up from the host data set by table name and position, and each item's condition is
 * tested against that row. The first item that matches and has a validation config builds a nested
 * constraint, which does the actual check.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;

/**
 * 基于条件的约束<br>
 *
 */
public class ConditionConstraint extends BaseConstraint {

    private java.util.List<com.valrerio.creater.data.constraint.impl.ConditionConfigItem> items;

    /**
     * 基于条件检查的约束<br>
     * 
     * @param field 字段项
     * @param items 组合的条件项
     */
    public ConditionConstraint(IFieldInfo field,
        java.util.List<com.valrerio.creater.data.constraint.impl.ConditionConfigItem> items) {
        super(field);

        this.items = items;
        AssertKit.notEmpty(items, "组合校验条件项不能为空");
    }

    @Override
    protected FieldErrorInfo checkError(IInputData inputData, String value, int position,
        Object... substitute) {
        // The whole row is fetched so that conditions can test other fields of the same record,
        // not just this value.
        DataRow row = getHostDataSet().getTables().getItem(getTableName()).getRows().getItem(position);

        if (items != null) {
            for (com.valrerio.creater.data.constraint.impl.ConditionConfigItem item : items) {
                // 如果字段不符合条件，那么就忽略
                if (!item.matchValue(row)) {
                    continue;
                }
                // 条件符合，如果组合配置项为空，则不校验
                if (item.getValid() == null) {
                    // A matching item with no validation config is skipped, so a later matching
                    // item can still apply.
                    continue;
                }
                // 生成具体的校验项
                BaseConstraint constraint =
                    (BaseConstraint) item.getValid().createObject(new Object[] { getField() });
                // Passes on this constraint's table name and host data set so the nested
                // constraint checks the same table.
                constraint.setTableName(getTableName());
                constraint.setHostDataSet(getHostDataSet());
                // Only the first item that matches and has a config is used; its result is
                // returned even when null, and later items are not tried.
                return constraint.internalCheckError(inputData, value, position, substitute);
            }
        }
        // Null is returned when no item both matches and has a config.
        return null;
    }

}

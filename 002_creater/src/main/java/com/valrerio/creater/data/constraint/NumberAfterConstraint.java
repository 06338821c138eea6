/*
 * Compares this field with an earlier field in the same row of the host data set. An error is
 * reported when the earlier field's number is greater than this field's number.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

/**
 * 前面字段中的值不能大于本字段中的值
 */
public class NumberAfterConstraint
        extends BaseConstraint {
    private final String beforeNickName;
    private final String beforeDisplayName;
    private final String message;

    /**
     * Convenience overload that copies the other field's nick name and display name.
     */
    public NumberAfterConstraint(IFieldInfo field, IFieldInfo beforeField) {
        this(field, beforeField.getNickName(), beforeField.getDisplayName());
    }

    public NumberAfterConstraint(IFieldInfo field, String beforeNickName, String beforeDisplayName) {
        super(field);

        this.beforeNickName = beforeNickName;
        this.beforeDisplayName = beforeDisplayName;
        this.message = String.format("%s,%s必须是数字类型！", beforeDisplayName, field.getDisplayName());
    }

    @Override
    protected FieldErrorInfo checkError(IInputData inputData, String value, int position, Object... args) {
        // The earlier value is read from row position of the table named by getTableName. This
        // happens before the empty check and outside the try block, so the lookup runs even when
        // value is empty.
        double beforeNumber = ObjectUtil.value(getHostDataSet().getTables().getItem(getTableName()).getRows().getItem(position).getItem(beforeNickName), double.class);
        if (Strings.isNullOrEmpty(value)) {
            return null;
        }
        // Any exception while converting value to a double returns the not-a-number message naming
        // both fields. Example: with an earlier value of 10, "8" fails, while "10" passes because
        // equal numbers are allowed.
        try {
            double afterValue = ObjectUtil.value(value, double.class);
            if (beforeNumber > afterValue) {
                return createErrorObject(String.format("%s不能大于%s！", beforeDisplayName, getField().getDisplayName()));
            }
            return null;
        } catch (Exception e) {
            return createErrorObject(message);
        }
    }

    @Override
    public String toString() {
        return String.format("数字[%s]不能大于数字[%s]的约束", beforeDisplayName, getField().getDisplayName());
    }
}

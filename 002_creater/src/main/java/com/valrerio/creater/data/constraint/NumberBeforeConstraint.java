/*
 * Compares this field with a later field in the same row of the host data set. An error is
 * reported when this field's number is greater than the later field's number.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

/**
 * 字段中的值不能大于后面字段中的值
 */

public class NumberBeforeConstraint
        extends BaseConstraint {
    private final String afterNickName;
    private final String afterDisplayName;
    private final String message;

    /**
     * Convenience overload that copies the other field's nick name and display name.
     */
    public NumberBeforeConstraint(IFieldInfo field, IFieldInfo afterField) {
        this(field, afterField.getNickName(), afterField.getDisplayName());
    }

    public NumberBeforeConstraint(IFieldInfo field, final String afterNickName, final String afterDisplayName) {
        super(field);

        this.afterNickName = afterNickName;
        this.afterDisplayName = afterDisplayName;
        this.message = String.format("%s,%s必须是数字类型！", afterDisplayName, field.getDisplayName());
    }

    @Override
    protected FieldErrorInfo checkError(IInputData inputData, String value, int position, Object... args) {
        // The later value is read from row position of the table named by getTableName. This
        // happens before the empty check and outside the try block, so the lookup runs even when
        // value is empty.
        double afterNumber = ObjectUtil.value(getHostDataSet().getTables().getItem(getTableName()).getRows().getItem(position).getItem(afterNickName), double.class);
        if (Strings.isNullOrEmpty(value)) {
            return null;
        }
        // Any exception while converting value to a double returns the not-a-number message naming
        // both fields. Example: with a later value of 5, "7" fails, while "5" passes because equal
        // numbers are allowed.
        try {
            double beforeValue = ObjectUtil.value(value, double.class);
            if (afterNumber < beforeValue) {
                return createErrorObject(String.format("%s不能大于%s！", getField().getDisplayName(), afterDisplayName));
            }
            return null;
        } catch (Exception e) {
            return createErrorObject(message);
        }
    }

    @Override
    public String toString() {
        return String.format("数字[%s]不能大于数字[%s]的约束", getField().getDisplayName(), afterDisplayName);
    }
}

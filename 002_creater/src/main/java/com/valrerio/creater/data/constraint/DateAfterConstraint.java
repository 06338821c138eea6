/*
 * Checks that a date field falls after a reference date read from another field of the same row.
 * That field is looked up by nickname in the host data set's table at the given position. The
 * check passes when either value is empty and fails with a must-be-after error when the reference
 * is later. It fails with the prepared message when the text cannot be parsed.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.DateConverter;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;

import java.util.Date;

/**
 * 日期之间的约束，字段值的日期必须在参照的日期之后
 */
public class DateAfterConstraint extends BaseConstraint {

    private final String beforeNickName;

    private final String beforeDisplayName;

    private final String message;

    /**
     * 日期是否在某个字段之后的约束类的新实例<br>
     * 
     * @param field 检查的字段
     * @param beforeField 参照字段，检查的字段必须在参照字段之后
     */
    public DateAfterConstraint(IFieldInfo field, IFieldInfo beforeField) {
        this(field, beforeField.getNickName(), beforeField.getDisplayName());
    }

    /**
     * 日期是否在某个字段之后的约束类的新实例<br>
     * 
     * @param field 检查的字段
     * @param beforeNickName 参照字段的别名，请注意，字段必须在相同的行中
     * @param beforeDisplayName 参照字段的显示名称
     */
    public DateAfterConstraint(IFieldInfo field, String beforeNickName, String beforeDisplayName) {
        super(field);
        this.beforeNickName = beforeNickName;
        this.beforeDisplayName = beforeDisplayName;
        // Built once per constraint, naming both fields, and used for every parse failure.
        message =
            String.format("%s,%s必须是日期类型！", beforeDisplayName, field.getDisplayName());
    }

    @Override
    protected FieldErrorInfo checkError(IInputData inputData, String value, int position,
        Object... substitute) {
        // The reference value is read before the empty check, so the table and row must exist even
        // when value is empty.
        Date beforeTime = (Date) ObjectUtil.value(
            getHostDataSet().getTables().getItem(getTableName()).getRows().getItem(position)
                .getItem(beforeNickName), Date.class);
        if (com.google.common.base.Strings.isNullOrEmpty(value) || beforeTime == null) {
            return null;
        }
        try {
            Date afterTime =
                (Date) DateConverter.Converter.convertFromString(value, ReadSettings.DEFAULT);
            // The test is strictly after: equal dates pass, so an end date equal to its start date
            // is accepted.
            if (beforeTime.after(afterTime)) {
                return createErrorObject(String.format("%s必须在%s之后！", getField()
                    .getDisplayName(), beforeDisplayName));
            }
            else {
                return null;
            }
        }
        catch (Exception e) {
            return createErrorObject(message);
        }
    }

    @Override
    public String toString() {
        return String.format("日期[%s]必须在日期[%s]之前的约束", beforeDisplayName, getField()
            .getDisplayName());
    }
}

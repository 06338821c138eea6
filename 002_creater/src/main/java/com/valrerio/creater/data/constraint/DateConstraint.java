/*
 * Checks only that a non-empty field value parses as a date; the parsed result is discarded.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.DateTimeConverter;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;

/**
 * 字段的类型必须是日期类型的约束<br>
 */
public class DateConstraint extends BaseConstraint {

    private final String message;

    /**
     * 创建判断字段是否为日期类型的约束
     * 
     * @param field 字段项
     */
    public DateConstraint(IFieldInfo field) {
        super(field);
        // Marked as a first check, so ConstraintCollection.add puts it in the list run by
        // checkDbFirst.
        setFirstCheck(true);
        // The error text is fixed at construction from the display name, so later display-name
        // changes do not reach it.
        this.message = field.getDisplayName() + "必须是日期类型";
    }

    @Override
    protected FieldErrorInfo checkError(IInputData inputData, String value, int position,
        Object... substitute) {
        if (com.google.common.base.Strings.isNullOrEmpty(value)) {
            return null;
        }
        try {
            DateTimeConverter.Converter.convertFromString(value, ReadSettings.DEFAULT);
            return null;
        }
        catch (Exception e) {
            return createErrorObject(message);
        }
    }

    @Override
    public String toString() {
        return String.format("[%s]的值必须是日期类型的约束", getField().getDisplayName());
    }
}

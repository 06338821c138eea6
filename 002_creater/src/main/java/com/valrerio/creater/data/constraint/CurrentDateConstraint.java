/*
 * Rejects a date value that lies after the moment of checking. Empty values pass, and text that
 * cannot be read as a date gives a must-be-a-date error.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.DateTimeConverter;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;

import java.util.Date;

/**
 * 日期不在大于当前日期的约束
 */
public class CurrentDateConstraint extends BaseConstraint {

    /**
     * 不大于当前日期的约束<br>
     * 
     * @param field 需要检查的日期类型
     */
    public CurrentDateConstraint(IFieldInfo field) {
        super(field);
    }

    @Override
    protected FieldErrorInfo checkError(IInputData inputData, String value, int position,
        Object... substitute) {
        if (com.google.common.base.Strings.isNullOrEmpty(value)) {
            return null;
        }
        try {
            Date time = (Date) DateTimeConverter.Converter.convertFromString(value, ReadSettings.DEFAULT);
            // The value is compared with a new Date made at check time, so a date-time later than
            // now fails even when it falls on today.
            if (time.after(new Date())) {
                return createErrorObject(getField().getDisplayName() + "不能大于当前日期！");
            }
        }
        catch (Exception e) {
            // This also catches a failed cast to Date and reports it as not a date.
            return createErrorObject(getField().getDisplayName() + "必须是日期类型");
        }

        return null;
    }

    @Override
    public String toString() {
        return String.format("日期[%s]不大于当前日期的约束", getField().getDisplayName());
    }
}

/*
 * Reports an error only when this field and every listed other field are all empty in the same
 * data row, so at least one of them must be filled. The other values are read from a DataRow found
 * among the extra check arguments. The message and toString list the display names of all the
 * fields, separated by spaces.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

public class MultipleNotEmptyConstraint
        extends BaseConstraint {
    private final IFieldInfo[] otherFields;
    private final String fields;
    private final String message;

    public MultipleNotEmptyConstraint(IFieldInfo field, IFieldInfo... otherFields) {
        super(field);
        // A null varargs array becomes empty, so the loops below run zero times instead of
        // failing.
        this.otherFields = otherFields == null ? new IFieldInfo[0] : otherFields;
        StringBuilder sb = new StringBuilder();
        sb.append(field.getDisplayName());
        for (IFieldInfo other : this.otherFields) {
            sb.append(" ").append(other.getDisplayName());
        }
        fields = sb.toString();
        message = fields + "不能同时为空！";
    }

    @Override
    protected FieldErrorInfo checkError(IInputData inputData, String value, int position, Object... args) {

        DataRow row = ObjectUtil.queryObject(DataRow.class, args);
        // With no DataRow among the arguments, the other fields cannot be read and the check
        // passes.
        if (row == null) {
            return null;
        }
        List<String> otherValues = new ArrayList<>();
        if (otherFields != null) {
            for (IFieldInfo otherField : otherFields) {
                String otherValue = row.getItem(otherField.getNickName()).toString();
                if (!Strings.isNullOrEmpty(otherValue)) {
                    otherValues.add(otherValue);
                }
            }
        }
        // Example: fields A, B and C holding "", "" and "x" give one non-empty other value, so
        // there is no error. All three empty gives the message.
        return Strings.isNullOrEmpty(value) && otherValues.size() == 0 ? createErrorObject(message) : null;
    }

    @Override
    public String toString() {

        return String.format("%s不能同时为空的约束", fields);
    }
}

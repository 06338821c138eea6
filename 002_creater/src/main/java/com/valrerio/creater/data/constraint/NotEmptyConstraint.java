/*
 * Rejects a null or empty field value. By default the value is trimmed first, so a blank string
 * such as "  " also fails.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

/**
 * 字段不能为空的约束
 */
public class NotEmptyConstraint
        extends BaseConstraint {
    public NotEmptyConstraint(IFieldInfo field) {

        super(field);
        this.message = field.getDisplayName() + "不能为空！";
    }

    private final String message;
    private boolean autoTrim = true;

    public final boolean isAutoTrim() {

        return autoTrim;
    }

    public final void setAutoTrim(boolean autoTrim) {

        this.autoTrim = autoTrim;
    }

    /**
     * ForceCheck is another name for the base class's coerce-check flag. When it is set,
     * InternalConstraintList also runs this constraint if the posted table lacks the column; it
     * then passes a null value, which fails.
     */
    public final boolean isForceCheck() {
        return isCoerceCheck();
    }

    public final void setForceCheck(boolean value) {
        setCoerceCheck(value);
    }

    @Override
    protected FieldErrorInfo checkError(IInputData inputData, String value, int position, Object... args) {

        // With autoTrim off, "  " counts as non-empty and passes.
        if (autoTrim && value != null) {
            value = value.trim();
        }
        return Strings.isNullOrEmpty(value) ? createErrorObject(message) : null;
    }

    @Override
    public String toString() {

        return String.format("[%s]不能为空的约束", getField().getDisplayName());
    }
}

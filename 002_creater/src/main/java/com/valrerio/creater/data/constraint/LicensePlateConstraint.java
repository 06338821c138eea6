/*
 * Field constraint that reports a fixed message when a non-empty value is not accepted by
 * ValidateKit.isPlateNumber.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.toolkit.StringKit;
import com.valrerio.core.toolkit.ValidateKit;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;

public class LicensePlateConstraint
        extends BaseConstraint {
    private final String message;

    public LicensePlateConstraint(IFieldInfo field) {

        super(field);
        this.message = "车牌格式有误，请正确填写！";
    }

    /**
     * A null or empty value returns null, which means no error; only a non-empty string is
     * validated.
     */
    @Override
    protected FieldErrorInfo checkError(IInputData inputData, String value, int position, Object... args) {
        if (StringKit.isNotEmpty(value)) {
            if (!ValidateKit.isPlateNumber(value)) {
                return createErrorObject(message);
            }
        }
        return null;
    }

    @Override
    public String toString() {

        return String.format("[%s]的值必须是车牌号码的约束", getField().getDisplayName());
    }
}

/*
 * Regex constraint that accepts 5 to 17 ASCII letters or digits and nothing else, so a space or
 * hyphen fails; the messages embed the field's display name.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.metadata.IFieldInfo;

/**
 * 护照号码的约束
 */
public class PassportConstraint extends RegexConstraint {
    public PassportConstraint(IFieldInfo field) {
        super(field, field.getDisplayName() + "不是护照号码，请正确填写！", "^[a-zA-Z0-9]{5,17}$");
    }

    @Override
    public String toString() {
        return String.format("[%s]必须是护照号码的约束", getField().getDisplayName());
    }
}

/*
 * Regex constraint that accepts exactly 8 digits, 10 letters or digits, or 18 digits; a value of 9
 * or 12 digits fails. The messages embed the field's display name.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.metadata.IFieldInfo;

/**
 * 台湾居民来往大陆通行证号码的约束
 */
public class TaiWanPassConstraint extends RegexConstraint {
    public TaiWanPassConstraint(IFieldInfo field) {
        super(field, field.getDisplayName() + "不是台湾居民来往大陆通行证号码，请正确填写！", "^(\\d{8}|[a-zA-Z0-9]{10}|\\d{18})$");
    }

    @Override
    public String toString() {
        return String.format("[%s]必须是台湾居民来往大陆通行证号码的约束", getField().getDisplayName());
    }
}

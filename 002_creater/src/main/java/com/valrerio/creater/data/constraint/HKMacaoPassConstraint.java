/*
 * Regex constraint that accepts an H or M in either case followed by exactly 8 or 10 digits; the
 * failure message and toString both embed the field's display name.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.metadata.IFieldInfo;

/**
 * 港澳居民来往内地通行证号码的约束
 */
public class HKMacaoPassConstraint extends RegexConstraint {
    public HKMacaoPassConstraint(IFieldInfo field) {
        super(field, field.getDisplayName() + "不是港澳居民来往内地通行证号码，请正确填写！", "^[HMhm](\\d{8}|\\d{10})$");
    }

    @Override
    public String toString() {
        return String.format("[%s]必须是港澳居民来往内地通行证号码的约束", getField().getDisplayName());
    }
}

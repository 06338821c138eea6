/*
 * Regex constraint for six-digit postal codes that do not start with 0. The pattern is anchored at
 * both ends, so find must match the whole value.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.metadata.IFieldInfo;

public class PostCodeConstraint
        extends RegexConstraint {
    public PostCodeConstraint(IFieldInfo field) {

        super(field, field.getDisplayName() + "不是邮政编码，请正确填写！", "^[1-9]\\d{5}(?!\\d)$");
    }

    @Override
    public String toString() {
        return String.format("[%s]必须是邮政编码的约束", getField().getDisplayName());
    }

}

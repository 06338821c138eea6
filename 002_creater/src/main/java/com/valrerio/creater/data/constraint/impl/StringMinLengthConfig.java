/*
 * Builds a StringMinLengthConstraint from a required minimum length and an optional flag for
 * trimming surrounding spaces. createObject first constructs the constraint with the field info
 * from the arguments and the minimum. It then sets the trim flag on it before returning, so every
 * created constraint carries both settings. equals and hashCode compare both fields.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.StringMinLengthConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

@ConstraintConfig(namespaceType = NamespaceType.DataNew, createDate = "2016-12-30", author = "devA", description = "输入字符串必须有一定长度的校验")
public class StringMinLengthConfig extends BaseCopyConfig<StringMinLengthConfig> implements IConfigCreator<BaseConstraint> {

    /**
     * Required lower bound, handed to the constraint constructor.
     */
    @SimpleAttribute(required = true)
    private int minLength;

    /** 是否去除前后空格 */
    @SimpleAttribute
    private boolean trimValue;

    @Override
    public BaseConstraint createObject(Object... args) {
        StringMinLengthConstraint stringMinLengthConstraint = new StringMinLengthConstraint(
                ConstraintUtil.getFieldInfo(args), this.getMinLength());
        // The trim flag is passed by setter after construction. Without this call the configured
        // flag would never reach the constraint.
        stringMinLengthConstraint.setTrimValue(this.isTrimValue());
        return stringMinLengthConstraint;
    }

    public final int getMinLength() {
        return minLength;
    }

    public final boolean isTrimValue() {
        return trimValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        StringMinLengthConfig that = (StringMinLengthConfig) o;
        // Two configs with the same minimum but different trim settings are unequal, and hashCode
        // mixes both fields to match.
        return minLength == that.minLength && trimValue == that.trimValue;
    }

    @Override
    public int hashCode() {
        return Objects.hash(minLength, trimValue);
    }
}

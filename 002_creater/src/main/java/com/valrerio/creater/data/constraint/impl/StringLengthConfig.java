/*
 * Holds a required maximum string length from configuration and turns it into a
 * StringLengthConstraint for the field described by the creation arguments. createObject passes
 * the field info that ConstraintUtil extracts, together with length. Equality and hashing depend
 * on length alone.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.StringLengthConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 字符串长度不大于指定长度的校验
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew, createDate = "2016-12-30", author = "devA", description = "字符串长度不大于指定长度的校验")
public class StringLengthConfig extends BaseCopyConfig<StringLengthConfig> implements IConfigCreator<BaseConstraint> {

    /**
     * Required attribute. The length check itself is done by StringLengthConstraint; this class
     * only forwards the value.
     */
    @SimpleAttribute(required = true)
    private int length;

    @Override
    public BaseConstraint createObject(Object... args) {
        return new StringLengthConstraint(ConstraintUtil.getFieldInfo(args), this.getLength());
    }

    public final int getLength() {
        return length;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        StringLengthConfig that = (StringLengthConfig) o;
        // Only the limit counts, so two configs with the same length are equal no matter which
        // field they serve. hashCode hashes the same single field to stay consistent with this.
        return length == that.length;
    }

    @Override
    public int hashCode() {
        return Objects.hash(length);
    }
}

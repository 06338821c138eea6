/*
 * Creates a constraint requiring one field's date to come after another field's date. The
 * reference field is found by its configured name in the same arguments that supply the checked
 * field, and both are handed to DateAfterConstraint.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.DateAfterConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;
import com.valrerio.creater.metadata.IFieldInfo;

/**
 * 有指定参照时间约束
 *
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew, createDate = "2016-02-07", author = "rroe", description = "在指定字段日期之后的校验")
public class DateAfterConfig implements IConfigCreator<BaseConstraint> {

    /**
     * Required name of the reference field whose date must come earlier; it is the lookup key
     * passed to ConstraintUtil.getFieldInfo.
     */
    @SimpleAttribute(required = true)
    private String beforeNickName;

    @Override
    public BaseConstraint createObject(Object... args) {
        // The named overload of getFieldInfo is used to look up the reference field in args by
        // beforeNickName, separately from the field being checked.
        IFieldInfo beforeField = ConstraintUtil.getFieldInfo(beforeNickName, args);
        return new DateAfterConstraint(ConstraintUtil.getFieldInfo(args), beforeField);
    }

}

/*
 * Creates a not-empty constraint for the field that ConstraintUtil.getFieldInfo locates in the
 * creation arguments. Two boolean attributes, forceCheck and autoTrim, are copied onto the
 * constraint through its setters after construction.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.NotEmptyConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;

/**
 * 字段不能为空的约束
 *
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew, createDate = "2016-12-23", author = "jdoe", description = "不能为空的校验")
public class NotEmptyConfig implements IConfigCreator<BaseConstraint> {
    /* 是否进行强制校验 */
    @SimpleAttribute
    private boolean forceCheck;

    /* 是否自动去掉空格 */
    @SimpleAttribute(defaultValue = "true")
    private boolean autoTrim;

    @Override
    public BaseConstraint createObject(Object... args) {
        // Both setters run before the constraint is returned, so the caller always receives it
        // fully configured.
        NotEmptyConstraint nmc = new NotEmptyConstraint(ConstraintUtil.getFieldInfo(args));
        nmc.setForceCheck(isForceCheck());
        nmc.setAutoTrim(isAutoTrim());
        return nmc;
    }

    /**
     * 是否进行强制校验
     *
     * @return 是否进行强制校验
     */
    public final boolean isForceCheck() {
        return forceCheck;
    }

    /**
     * 是否自动去掉空格
     *
     * @return 是否自动去掉空格
     */
    public final boolean isAutoTrim() {
        return autoTrim;
    }
}

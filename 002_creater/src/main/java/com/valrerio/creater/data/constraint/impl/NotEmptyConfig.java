/*
 * Holds the two switches of a not-empty check and passes them onto a NotEmptyConstraint built for
 * the current field; equality covers only these two flags.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.NotEmptyConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 不能为空的校验 <br>
 * 创建日期：2016/12/23 <br>
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew,
    createDate = "2016-12-23",
    author = "dev_b",
    description = "不能为空的校验")
public class NotEmptyConfig extends BaseCopyConfig<NotEmptyConfig> implements IConfigCreator<BaseConstraint> {

    /**
     * No default is declared here, unlike autoTrim, whose declared default is "true".
     */
    @SimpleAttribute
    private boolean forceCheck;

    @SimpleAttribute(defaultValue = "true")
    private boolean autoTrim;

    @Override
    public BaseConstraint createObject(Object... args) {
        // Both flags are set on the new constraint after it is constructed, so it gets the values
        // this config holds at the moment createObject runs.
        NotEmptyConstraint nmc = new NotEmptyConstraint(ConstraintUtil.getFieldInfo(args));
        nmc.setForceCheck(this.isForceCheck());
        nmc.setAutoTrim(this.isAutoTrim());
        return nmc;
    }

    public final boolean isForceCheck() {
        return forceCheck;
    }

    public final boolean isAutoTrim() {
        return autoTrim;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NotEmptyConfig that = (NotEmptyConfig) o;
        // Two configs match when both flags agree. For example, forceCheck false with autoTrim
        // true equals any other config with the same pair, whatever the instance.
        return forceCheck == that.forceCheck &&
                autoTrim == that.autoTrim;
    }

    @Override
    public int hashCode() {
        return Objects.hash(forceCheck, autoTrim);
    }
}

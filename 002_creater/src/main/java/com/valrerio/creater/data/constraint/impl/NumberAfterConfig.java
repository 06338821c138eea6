/*
 * Configures a check that compares the current field's number with another field named by
 * beforeNickName. createObject resolves both fields from the creation arguments and passes them to
 * NumberAfterConstraint, with the current field first.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.NumberAfterConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 大于某一字段的校验的配置信息<br>
 * 创建日期：2017/7/26 <br>
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew,
    createDate = "2017-07-26",
    author = "dev_a",
    description = "在指定字段数字之后的校验")
public class NumberAfterConfig extends BaseCopyConfig<NumberAfterConfig> implements IConfigCreator<BaseConstraint> {

    /**
     * Required nickname of the field the current value is compared against.
     */
    @SimpleAttribute(required = true)
    private String beforeNickName;

    @Override
    public BaseConstraint createObject(Object... args) {
        IFieldInfo field = ConstraintUtil.getFieldInfo(args);
        // The current field is resolved first because its nickname goes to ConstraintUtil, along
        // with the description text, when beforeNickName is looked up.
        IFieldInfo beforeField = ConstraintUtil.getFieldInfo(beforeNickName, field.getNickName(), "指定了“字段小于当前值”的校验", args);
        return new NumberAfterConstraint(field, beforeField);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NumberAfterConfig that = (NumberAfterConfig) o;
        // Only the referenced nickname decides equality; the current field is not part of the
        // config.
        return Objects.equals(beforeNickName, that.beforeNickName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(beforeNickName);
    }
}

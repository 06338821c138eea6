/*
 * Configures a check that compares the current field's number with another field named by
 * afterNickName. createObject resolves both fields from the creation arguments and passes them to
 * NumberBeforeConstraint, with the current field first.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.NumberBeforeConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 小于某一字段的校验的配置信息<br>
 * 创建日期：2017/8/4 <br>
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew,
    createDate = "2017-08-04",
    author = "dev_c",
    description = "在指定字段数字之后的校验 小于")
public class NumberBeforeConfig extends BaseCopyConfig<NumberBeforeConfig> implements IConfigCreator<BaseConstraint> {

    /**
     * Required nickname of the field the current value is compared against.
     */
    @SimpleAttribute(required = true)
    private String afterNickName;

    @Override
    public BaseConstraint createObject(Object... args) {
        IFieldInfo field = ConstraintUtil.getFieldInfo(args);
        // The current field is resolved first because its nickname goes to ConstraintUtil, along
        // with the description text, when afterNickName is looked up.
        IFieldInfo afterField = ConstraintUtil.getFieldInfo(afterNickName, field.getNickName(), "指定了“字段大于当前值”的校验", args);
        return new NumberBeforeConstraint(field, afterField);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NumberBeforeConfig that = (NumberBeforeConfig) o;
        // Only the referenced nickname decides equality; the current field is not part of the
        // config.
        return Objects.equals(afterNickName, that.afterNickName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(afterNickName);
    }
}

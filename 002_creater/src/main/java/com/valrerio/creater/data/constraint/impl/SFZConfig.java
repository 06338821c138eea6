/*
 * Builds an SFZConstraint for the current field. The config has no settings of its own, so every
 * instance behaves the same.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.SFZConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

/**
 * 中国大陆身份证的校验 <br>
 * 创建日期：2016/12/23 <br>
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew,
    createDate = "2016-12-23",
    author = "dev_b",
    description = "格式必须是中国大陆的身份证号码的校验")
public class SFZConfig extends BaseCopyConfig<SFZConfig> implements IConfigCreator<BaseConstraint> {

    @Override
    public BaseConstraint createObject(Object... args) {
        // Only the field information taken from args is needed.
        return new SFZConstraint(ConstraintUtil.getFieldInfo(args));
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // Since there are no fields, any two SFZConfig instances are equal. The exact class test
        // means an instance of a subclass is never equal to one.
        return SFZConfig.class.equals(obj.getClass());
    }
}

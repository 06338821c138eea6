/*
 * Builds a PassportConstraint for the current field. The config has no settings of its own, so
 * every instance behaves the same.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.PassportConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

/**
 *护照校验 <br>
 * 创建日期：2021/1/23 <br>
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew,
    createDate = "2021-01-23",
    author = "dev_a",
    description = "护照校验")
public class PassportConfig extends BaseCopyConfig<PassportConfig> implements IConfigCreator<BaseConstraint> {

    @Override
    public BaseConstraint createObject(Object... args) {
        // Only the field information taken from args is needed.
        return new PassportConstraint(ConstraintUtil.getFieldInfo(args));
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }

        // Since there are no fields, any two PassportConfig instances are equal. The exact class
        // test means an instance of a subclass is never equal to one.
        return PassportConfig.class.equals(obj.getClass());
    }
}

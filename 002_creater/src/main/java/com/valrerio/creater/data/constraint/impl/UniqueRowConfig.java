/*
 * Has no attributes and creates a UniqueRowConstraint for the field named in the creation
 * arguments. Per its description, it checks that the field is unique across the submitted records.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.UniqueRowConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

@ConstraintConfig(
        namespaceType = NamespaceType.DataNew, createDate = "2016-12-30", author = "devA", description = "该字段在提交的记录中都是唯一的校验")
public class UniqueRowConfig extends BaseCopyConfig<UniqueRowConfig> implements IConfigCreator<BaseConstraint> {

    @Override
    public BaseConstraint createObject(Object... args) {
        return new UniqueRowConstraint(ConstraintUtil.getFieldInfo(args));
    }

    @Override
    public int hashCode() {
        // Delegates to the superclass hash.
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Matches on exact class only, since the config has no fields that could differ between
        // instances.
        return UniqueRowConfig.class.equals(obj.getClass());
    }
}

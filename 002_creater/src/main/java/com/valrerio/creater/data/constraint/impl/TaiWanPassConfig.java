/*
 * Has no attributes and only creates a TaiWanPassConstraint for the field given by the creation
 * arguments. Per its description, this is a check for Taiwan travel permits. With no state of its
 * own, any two instances of exactly this class compare equal.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.TaiWanPassConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

/**
 * @ClassName TaiWanPassConfig.java
 * @Description 台湾通行证验证
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew,
        createDate = "2021-01-23", author = "devB", description = "台湾通行证")
public class TaiWanPassConfig extends BaseCopyConfig<TaiWanPassConfig> implements IConfigCreator<BaseConstraint> {

    @Override
    public BaseConstraint createObject(Object... args) {
        return new TaiWanPassConstraint(ConstraintUtil.getFieldInfo(args));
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
        // Ignores state and matches on exact class only, so an instance of a subclass is never
        // equal to one of this class.
        return TaiWanPassConfig.class.equals(obj.getClass());
    }
}

/*
 * Config entry with no settings of its own; on request it builds the pass-number constraint for
 * the field that ConstraintUtil extracts from the raw creation arguments.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.HKMacaoPassConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

/**
 * 港澳通行证验证
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew,
        createDate = "2021-01-23", author = "devB", description = "港澳通行证")
public class HKMacaoPassConfig extends BaseCopyConfig<HKMacaoPassConfig> implements IConfigCreator<BaseConstraint> {

    @Override
    public BaseConstraint createObject(Object... args) {
        return new HKMacaoPassConstraint(ConstraintUtil.getFieldInfo(args));
    }

    /**
     * With no state to tell instances apart, every instance of exactly this class is equal to
     * every other and all share the class hash; equals rejects both null and subclasses.
     */
    @Override
    public int hashCode() {
        return HKMacaoPassConfig.class.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        return HKMacaoPassConfig.class.equals(obj.getClass());
    }
}

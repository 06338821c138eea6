/*
 * Regex constraint that fails a non-empty value containing no match of Hutool's MAC address
 * pattern, with a message built from the field's display name.
 */
package com.valrerio.creater.data.constraint;

import cn.hutool.core.lang.PatternPool;
import com.valrerio.creater.metadata.IFieldInfo;

public class MacConstraint
        extends RegexConstraint {

    public MacConstraint(IFieldInfo field) {

        super(field, field.getDisplayName() + "字段不是mac格式！", PatternPool.MAC_ADDRESS);
    }

    @Override
    public String toString() {

        return String.format("[%s]必须是Mac的约束", getField().getDisplayName());
    }
}

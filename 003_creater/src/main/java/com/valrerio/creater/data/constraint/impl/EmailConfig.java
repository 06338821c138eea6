/*
 * Creates a constraint that checks that the value of the field found by
 * ConstraintUtil.getFieldInfo has the format of an email address. The class has no attributes.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.EmailConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;

/**
 * 格式必须是Email的校验
 *
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew, createDate = "2016-12-23", author = "jdoe", description = "格式必须是Email的校验")
public final class EmailConfig implements IConfigCreator<BaseConstraint> {
    @Override
    public BaseConstraint createObject(Object... args) {
        // Each call builds a separate constraint; the creator keeps no state between calls.
        return new EmailConstraint(ConstraintUtil.getFieldInfo(args));
    }
}

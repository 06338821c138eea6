/*
 * Creates a China Unicom number constraint for the field that ConstraintUtil.getFieldInfo locates
 * in the creation arguments. The class has no configurable attributes, so the constraint depends
 * only on that field.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ChinaUnicomConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;

/**
 * 中国联通号码约束
 * 在web.config中配置ChinaUnicomConfig可以重载默认的校验
 *
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew, createDate = "2016-12-23", author = "jdoe", description = "中国联通号码约束，在web.config中配置ChinaUnicomConfig可以重载默认的校验")
public final class ChinaUnicomConfig implements IConfigCreator<BaseConstraint> {
    @Override
    public final BaseConstraint createObject(Object... args) {
        // Each call builds a separate constraint; the creator keeps no state between calls.
        return new ChinaUnicomConstraint(ConstraintUtil.getFieldInfo(args));
    }
}

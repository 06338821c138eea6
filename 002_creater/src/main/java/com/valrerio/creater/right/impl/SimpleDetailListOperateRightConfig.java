/*
 * Holds the set of permitted system operator types for a detail list and turns it into a
 * SimpleDetailListOperateRight each time createObject is called. The set is read from the
 * attribute, which defaults to "All", through the enum-set converter, or it is placed by
 * setOperators. SimpleDetailListOperatorsConfig.getRight uses setOperators to hand over its own
 * set. Copies get their own clone of the set, and equality and hashing depend only on that set.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.right.EnumSetSystemOperatorTypeConverter;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.SimpleDetailListOperateRight;
import com.valrerio.creater.right.SystemOperatorType;
import com.valrerio.creater.right.annotation.OperateRightConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.EnumSet;
import java.util.Objects;

/**
 * 主从表的从表操作权限
 */
@OperateRightConfig(namespaceType = NamespaceType.DataNew,
        author = "author-c",
        createDate = "2017-08-15",
        description = "主从表从表操作符的操作权限"
)
public class SimpleDetailListOperateRightConfig extends BaseCopyConfig<SimpleDetailListOperateRightConfig>
        implements IConfigCreator<IOperateRight> {

    @SimpleAttribute(defaultValue = "All")
    @TypeConverter(EnumSetSystemOperatorTypeConverter.class)
    protected EnumSet<SystemOperatorType> operators;

    public final EnumSet<SystemOperatorType> getOperators() {
        return operators;
    }

    public final void setOperators(EnumSet<SystemOperatorType> operators) {
        this.operators = operators;
    }

    @Override
    public IOperateRight createObject(Object... args) {
        // Builds a new right on every call from the current set reference, so changes made to the
        // set before a call are seen by the right built then; the args are ignored.
        return new SimpleDetailListOperateRight(operators);
    }

    @Override
    public SimpleDetailListOperateRightConfig copy() {
        SimpleDetailListOperateRightConfig simpleDetailListOperateRightConfig = super.copy();
        // A null set stays null in the copy. clone is called only when a set exists, because
        // calling it on null would throw.
        if (operators != null) {
            simpleDetailListOperateRightConfig.operators = operators.clone();
        }
        return simpleDetailListOperateRightConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        SimpleDetailListOperateRightConfig that = (SimpleDetailListOperateRightConfig) o;
        // Compared with getClass, so an instance of a subclass never equals an instance of this
        // class.
        return Objects.equals(operators, that.operators);
    }

    @Override
    public int hashCode() {
        return Objects.hash(operators);
    }
}

/*
 * Builds a SimpleListOperateRight from the set of update kinds that a list permits. The set comes
 * from the attribute, which defaults to "All", through EnumSetUpdateKindTypeConverter, or from
 * setOperators, which SimpleListOperatorsConfig.getRight uses to pass its own set. Copies clone a
 * non-null set, and equality and hashing use only that set.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.data.UpdateKind;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.SimpleListOperateRight;
import com.valrerio.creater.right.annotation.OperateRightConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.EnumSet;
import java.util.Objects;

//简单的列表操作，默认是所有的都具备
@OperateRightConfig(namespaceType = NamespaceType.DataNew,
        author = "author-b",
        createDate = "2016-11-08",
        description = "默认列表操作符的操作权限"
)
public class SimpleListOperateRightConfig extends BaseCopyConfig<SimpleListOperateRightConfig>
        implements IConfigCreator<IOperateRight> {
    @SimpleAttribute(defaultValue = "All")
    @TypeConverter(EnumSetUpdateKindTypeConverter.class)
    protected EnumSet<UpdateKind> operators;

    public final EnumSet<UpdateKind> getOperators() {
        return operators;
    }

    public final void setOperators(EnumSet<UpdateKind> operators) {
        this.operators = operators;
    }

    @Override
    public IOperateRight createObject(Object... args) {
        // Builds a new right on every call from the set reference held at that moment; the args
        // are ignored.
        return new SimpleListOperateRight(operators);
    }

    @Override
    public SimpleListOperateRightConfig copy() {
        SimpleListOperateRightConfig simpleListOperateRightConfig = super.copy();
        // A null set stays null in the copy. clone is called only when a set exists, because
        // calling it on null would throw.
        if (operators != null) {
            simpleListOperateRightConfig.operators = operators.clone();
        }
        return simpleListOperateRightConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        SimpleListOperateRightConfig that = (SimpleListOperateRightConfig) o;
        // Compared with getClass, so an instance of a subclass never equals an instance of this
        // class.
        return Objects.equals(operators, that.operators);
    }

    @Override
    public int hashCode() {
        return Objects.hash(operators);
    }
}

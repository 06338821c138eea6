/*
 * Holds the configuration of an action that runs a stored procedure: a required name, an exception
 * handler, an input parameter list and an output parameter list built from
 * StoredProcParamConfigItem entries. The field annotations map these to attributes and child
 * elements. createObject turns the filled-in configuration into a StoredProcAction. copy, equals
 * and hashCode all cover both lists, so copies and comparisons include the parameters.
 */
package com.valrerio.creater.data.action;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.BaseUpdatedActionCreator;
import com.valrerio.creater.data.UpdatedActionExceptionHandler;
import com.valrerio.creater.data.annotation.UpdatedActionConfig;
import com.valrerio.creater.data.util.CopyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 执行存储过程的Actoin
 */
@UpdatedActionConfig(namespaceType = com.valrerio.core.sys.NamespaceType.DataNew, author = "jdoe", createDate = "2017-07-26", description = "执行存储过程的action")
public class StoredProcConfig extends BaseUpdatedActionCreator<StoredProcConfig> {

    @SimpleAttribute(required = true)
    private String name;// 存储过程的名称

    @SimpleAttribute
    private UpdatedActionExceptionHandler exceptionHandler;

    /**
     * Each input parameter is read from a Param child element in the DataNew namespace and
     * collected into an ArrayList.
     */
    @ObjectElement(isMultiple = true, objectType = StoredProcParamConfigItem.class, collectionType = ArrayList.class, localName = "Param", namespaceType = NamespaceType.DataNew)
    private List<StoredProcParamConfigItem> params;// 存储过程的参数列表

    /**
     * Output parameters sit inside an OutputParams wrapper element, with one OutParam child per
     * entry; the input list has no wrapper.
     */
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "OutputParams")
    @ObjectElement(isMultiple = true, objectType = StoredProcParamConfigItem.class, collectionType = ArrayList.class, localName = "OutParam", namespaceType = NamespaceType.DataNew)
    private List<StoredProcParamConfigItem> outputParams;// 输出参数列表

    /**
     * 存储过程的名称
     */
    public final String getName() {
        return name;
    }

    /**
     * 异常处理方式
     */
    public final UpdatedActionExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    /**
     * 存储过程的参数列表
     */
    public final List<StoredProcParamConfigItem> getParams() {
        return params;
    }

    /**
     * 输出参数列表
     */
    public List<StoredProcParamConfigItem> getOutputParams() {
        return outputParams;
    }

    @Override
    public BaseUpdatedAction createObject(Object... args) {
        // The args are ignored, and the action is built from this configuration object alone.
        return new StoredProcAction(this);
    }

    @Override
    public StoredProcConfig copy() {
        StoredProcConfig item = super.copy();

        // After super.copy, params and outputParams are reassigned from CopyUtils.copyCollection,
        // while name and exceptionHandler are not touched here.
        item.params = CopyUtils.copyCollection(params);
        item.outputParams = CopyUtils.copyCollection(outputParams);
        return item;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Because this uses instanceof rather than a class check, a subclass instance can compare
        // equal when all the compared fields match.
        if (!(o instanceof StoredProcConfig)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        StoredProcConfig that = (StoredProcConfig) o;
        // The exception handler is compared by identity with ==, while name and both lists use
        // Objects.equals, which treats two nulls as equal.
        return Objects.equals(getName(), that.getName()) &&
            getExceptionHandler() == that.getExceptionHandler() &&
            Objects.equals(getParams(), that.getParams())
            && Objects.equals(getOutputParams(), that.getOutputParams());
    }

    @Override
    public int hashCode() {
        return Objects
            .hash(super.hashCode(), getName(), getExceptionHandler(), getParams(), getOutputParams());
    }
}

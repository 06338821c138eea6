/*
 * Holds the settings of an element attribute whose field holds either a single value or a
 * collection: a multiple flag, an optional collection class and a sort order exposed through
 * IOrder. getCollection returns the field's collection, creating and storing one when it is null.
 * The static newContainer picks the concrete class to create and is shared with the dictionary
 * attribute.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.impl.IOrder;

import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 元素属性的基类，元素可以是单个值，也可以是一个集合
 *
 * @param <A> 注解类型
 */
public abstract class BaseElementAttribute<A extends Annotation> extends NamedAttribute<A> implements IOrder {
    /**
     * True when the field holds a collection of elements rather than a single one.
     */
    private boolean multiple;
    private Class<?> collectionType;
    private int order;

    /**
     * 是否是多项（集合）
     *
     * @return 是否多项
     */
    public final boolean isMultiple() {
        return this.multiple;
    }

    /**
     * 设置是否多项
     *
     * @param multiple 是否多项
     */
    public final void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    /**
     * 设置集合类型，未设置（注解默认值）时使用字段类型
     *
     * @param collectionType 集合类型
     */
    public final void setCollectionType(Class<?> collectionType) {
        // Same marker rule as the dictionary attribute: BaseObjectAttribute.class means "use the
        // field type" and is stored as null.
        this.collectionType = collectionType == BaseObjectAttribute.class ? null : collectionType;
    }

    @Override
    public final int getOrder() {
        return this.order;
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    /**
     * 获取字段上的集合，字段为空时按集合类型创建并赋给字段
     *
     * @param receiver 对象
     * @param info     字段信息
     * @return 集合
     */
    public final Collection<?> getCollection(Object receiver, ObjectPropertyInfo info) {
        Object value = info.getValue(receiver);
        if (value == null) {
            // The new collection is written back to the field, so a later call returns the same
            // instance.
            value = newContainer(this.collectionType, info.getDataType(), ArrayList.class);
            info.setValue(receiver, value);
        }
        return (Collection<?>) value;
    }

    /**
     * 按集合类型创建容器，类型是接口或抽象类时用默认类型
     */
    static Object newContainer(Class<?> type, Class<?> dataType, Class<?> defaultType) {
        // Choice order: the set type, then the field's declared type, then the default type.
        if (type == null) {
            type = dataType;
        }
        // Interfaces and abstract classes cannot be instantiated and fall back to the default. A
        // field typed LinkedList gets a LinkedList, while one typed Collection gets an ArrayList.
        if (type == null || type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
            type = defaultType;
        }
        return ObjectUtil.newInstance(type);
    }
}

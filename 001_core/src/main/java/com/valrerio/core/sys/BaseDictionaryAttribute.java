/*
 * Holds the settings of a map-valued attribute: an optional map class and a sort order that is
 * exposed through IOrder. getMap returns the map already in the field, or creates one and stores
 * it there when the field is null.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.impl.IOrder;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

/**
 * 字典属性的基类
 *
 * @param <A> 注解类型
 */
public abstract class BaseDictionaryAttribute<A extends Annotation> extends NamedAttribute<A> implements IOrder {
    private Class<?> collectionType;
    private int order;

    /**
     * 设置字典类型，未设置时使用字段类型
     *
     * @param collectionType 字典类型
     */
    public final void setCollectionType(Class<?> collectionType) {
        // BaseObjectAttribute.class acts as the "not set" marker and is stored as null.
        // newContainer then falls back to the field's declared type.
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
     * 获取字段上的字典，字段为空时按字典类型创建并赋给字段
     *
     * @param receiver 对象
     * @param info     字段信息
     * @return 字典
     */
    @SuppressWarnings("rawtypes")
    public final Map getMap(Object receiver, ObjectPropertyInfo info) {
        Object value = info.getValue(receiver);
        if (value == null) {
            // newContainer tries the set type, then the field type, then HashMap. For example,
            // with no type set and a field declared as Map, which is an interface, a HashMap is
            // created.
            value = BaseElementAttribute.newContainer(this.collectionType, info.getDataType(), HashMap.class);
            info.setValue(receiver, value);
        }
        return (Map) value;
    }
}

/*
 * Groups the property descriptions built for one field when that field carries several attributes.
 * The first add keeps its item as content. From the second add on, every item, the first included,
 * is also indexed by its declared object type, so writes can choose the property that matches a
 * value's class. The list also tracks the smallest order among ordered attributes and whether the
 * field is required, and exposes these through IOrder and isRequired.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.exception.CommonCoreException;
import com.valrerio.core.sys.BaseObjectAttribute;
import com.valrerio.core.sys.ObjectPropertyInfo;
import com.valrerio.core.toolkit.AssertKit;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * 类的属性的包装类型，由于可能配置超过一个特性，所以，一个Field可能对应多个特性，这个类对象就是 用于描述一个Field对应的多个载体
 */
public final class ObjectPropertyInfoList implements IOrder{

    /**
     * 对应的Field对象
     */
    private final Field field;
    /**
     * Field对应的属性列表，key:Field上定义的ObjType值，value:ObjectPropertyInfo对象
     */
    private HashMap<Class<?>, ObjectPropertyInfo> list;
    /**
     * 一个Field对应多少个Attribute特性
     */
    private int count;
    /**
     * 只有一个元素的时候，记录下相应的ObjectPropertyInfo对象
     */
    private ObjectPropertyInfo content;
    /**
     * 访问的顺序
     */
    private int order;
    /**
     * 是否必须
     */
    private boolean required;

    public ObjectPropertyInfoList(Field field, boolean required) {
        this.field = field;
        this.required = required;
    }

    /**
     * 增加一个具有ObjectType的元素
     *
     * @param item 要增加的元素
     */
    private void addType(Class<?> configType, ObjectPropertyInfo item) {
        // Every indexed item must declare an object type, otherwise the assertion fails with a
        // message naming the config type, property and attribute; so once a field has two
        // attributes, both of them, the first included, need an explicit object type.
        Class<?> objType = item.getAttribute().getObjectType();
        AssertKit.notNull(objType, String.format("\u7c7b\u578b%s\u7684\u5c5e\u6027%s\uff0c\u5176\u9644\u7740\u7684XmlElement\u7279\u6027\u8d85\u8fc7\u4e00\u4e2a\uff0c\u56e0\u6b64\u5fc5\u987b\u4e3a\u7279\u6027\u663e\u5f0f\u6307\u5b9aObjectType\u5c5e\u6027\u7684\u503c\uff0c\u800c\u73b0\u5728\u7279\u6027%s\u6ca1\u6709\u6307\u5b9a",
                        configType, item.getPropertyName(), item.getAttribute()));
        try {
            list.put(objType, item);
        } catch (Exception ex) {
            throw new CommonCoreException(ex, 
                    String.format("\u7c7b\u578b%s\u7684\u5c5e\u6027%s\uff0c\u5176\u9644\u7740\u7684\u7279\u6027%s\u7684ObjectType\u5c5e\u6027\u503c\u4e3a%s\u5df2\u7ecf\u88ab\u5176\u4ed6\u7279\u6027\u58f0\u660e\u8fc7\u4e86\uff0c\u8bf7\u68c0\u67e5", 
                    configType, item.getPropertyName(), item.getAttribute(), objType));
        }
    }

    /**
     * 向列表中添加一个成员
     *
     * @param configType 字段所属的类型
     * @param item       字段上定义的特性
     */
    final void add(Class<?> configType, ObjectPropertyInfo item) {
        // count is incremented before the branch, so count == 1 means this is the first call.
        ++count;
        if (count == 1) {
            //第一次添加的，只需要记录下当前元素及其最小的顺序
            content = item;
            BaseObjectAttribute<?> attr = item.getAttribute();
            if (attr instanceof IOrder) {
                order = ((IOrder) attr).getOrder();
            } else {
                // A non-ordered first attribute starts at Integer.MAX_VALUE, so any ordered
                // attribute added later becomes the minimum.
                order = Integer.MAX_VALUE;
            }
        } else {
            if (count == 2) {
                //第二次添加的，创建一个map对象，用于维护一个Field不同的ObjectType值 到 元素的对应关系
                list = new HashMap<Class<?>, ObjectPropertyInfo>();
                // On the second add the map is created and the first item, until now held only in
                // content, is indexed as well.
                addType(configType, content);
            }
            addType(configType, item);            
            //更新当前最小顺序值(如果非IOrder的，则不参与最小值比较)
            BaseObjectAttribute<?> attr = item.getAttribute();
            if (attr instanceof IOrder) {
                // e.g. orders 7, then 3, then a non-ordered attribute leave 3; a non-ordered first
                // attribute followed by order 5 leaves 5.
                order = Math.min(order, ((IOrder) attr).getOrder());
            }
        }
    }

    /**
     * 根据值，获取定义在Field字段上的特性上的元素，这里主要用于写操作
     *
     * @param value 值
     * @return null(值没有对应的ObjectPropertyInfo)， ObjectPropertyInfo对象
     */
    public final ObjectPropertyInfo getAttributeProperty(Object value) {
        // Looks up by the value's exact runtime class, so a value whose class is only a subclass
        // of a configured object type gets null.
        return list.get(value.getClass());
    }

    /**
     * 获取对应的Field对象
     *
     * @return 对应的Field对象
     */
    public final Field getField() {
        return field;
    }

    /**
     * 获取同一个Field对应的特性的个数
     *
     * @return 获取特性的个数
     */
    public final int getCount() {
        return count;
    }

    /**
     * 获取第一个特性元素，主要用于读操作
     *
     * @return 特性元素
     */
    public final ObjectPropertyInfo getContent() {
        return content;
    }

    @Override
    public final int getOrder() {
        return order;
    }

    public final boolean isRequired() {
        return required;
    }

}

/*
 * Holds the settings of a TagElement annotation on a field, together with an order value and a
 * nested set of child element descriptions. Serializing reads and writes are handed to the
 * serializer's tag-element methods, with this attribute passed along. The child elements are
 * filled separately through the four-argument read.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.core.sys.impl.IOrder;
import com.valrerio.core.sys.impl.ObjectElementInfo;

import java.lang.reflect.Field;
import java.util.List;

/// <summary>
/// 单个元素标签属性配置
/// </summary>
public class TagElementAttribute extends NamedAttribute<TagElement> implements IOrder {

    private final ObjectElementInfo childElements = new ObjectElementInfo();

    private int order;

    @Override
    public final int getOrder() {
        return this.order;
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    /**
     * Copies the annotation's name, namespace, naming rule, access mode and order; that order is
     * the value getOrder reports.
     */
    @Override
    protected void setAnnotationProperties(TagElement annotation) {
        this.setLocalName(annotation.localName());
        this.setNamespace(annotation.namespaceType(), annotation.namespaceUri());
        this.setNamingRule(annotation.namingRule());
        this.setAccessMode(annotation.access());
        this.setOrder(annotation.order());
    }

    @Override
    protected void read(IObjectSerializer serializer, Object reader, Object receiver, ReadContext context, ObjectPropertyInfo info, Object serializerData) {
        serializer.readTagElement(this, reader, receiver, context, info, serializerData);
    }

    @Override
    protected void write(IObjectSerializer serializer, Object writer, Object value, WriteContext context, ObjectPropertyInfo info, Object serializerData) {
        serializer.writeTagElement(this, writer, value, context, info, serializerData);
    }

    @Override
    public boolean useTypeConverter() {
        return false;
    }


    /**
     * This overload does no serializing; it collects the child element attributes of the field
     * into childElements.
     */
    public void read(Class<?> clz, Field field, String xName, List<BaseObjectAttribute<?>> attributes) {
        childElements.readElementAttribute(clz, field, xName, attributes);
    }

    public final ObjectElementInfo getChildElements() {
        return this.childElements;
    }

}

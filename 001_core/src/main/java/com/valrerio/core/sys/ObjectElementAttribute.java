/*
 * Describes a property serialized as an object element, single or multiple with a collection type.
 * Its settings come from an ObjectElement annotation, from the two-argument constructor, or from
 * convert. Reading and writing go to the serializer's object element methods, with this attribute
 * passed as the first argument.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.annotation.ObjectElement;

///<summary>对象元素字段。</summary>
public final class ObjectElementAttribute extends BaseElementAttribute<ObjectElement> {
    private boolean useConstructor;

    ///<summary>初始化类的新实例。</summary>
    public ObjectElementAttribute() {
    }

    ///<summary>初始化类的新实例。</summary>
    ///<param name="isMultiple">是否多项。</param>
    ///<param name="collectionType">集合类型。</param>
    public ObjectElementAttribute(boolean isMultiple, Class<?> collectionType) {
        // Only multiplicity and collection type are set here; all other settings keep their
        // defaults until setters run.
        setMultiple(isMultiple);
        setCollectionType(collectionType);
    }

    ///<summary>转换。</summary>
    public static final ObjectElementAttribute convert(BaseObjectElementAttribute elementAttribute,
                                                       String overrideLocalName, Class<?> overrideObjectType,
                                                       DynamicElementAttribute dynamicField) {
        // Merges three sources: namespace and naming rule from elementAttribute, local name and
        // object type from the overrides, and access, order, multiplicity, collection type and
        // required flag from dynamicField. useConstructor is not copied, so it stays false.
        ObjectElementAttribute attribute = new ObjectElementAttribute();
        attribute.setAccessMode(dynamicField.getAccessMode());
        attribute.setNamespace(elementAttribute.getNamespaceType(), elementAttribute.getNamespace());
        attribute.setNamingRule(elementAttribute.getNamingRule());
        // The override name goes through setLocalName, so a null or empty name leaves the local
        // name null and a prefixed name is rejected.
        attribute.setLocalName(overrideLocalName);
        attribute.setObjectType(overrideObjectType);
        attribute.setOrder(dynamicField.getOrder());
        attribute.setMultiple(dynamicField.isMultiple());
        attribute.setCollectionType(dynamicField.getCollectionType());
        attribute.setRequired(dynamicField.isRequired());
        return attribute;
    }

    @Override
    protected void setAnnotationProperties(ObjectElement annotation) {
        setObjectType(annotation.objectType());
        setLocalName(annotation.localName());
        setNamespace(annotation.namespaceType(), annotation.namespaceUri());
        setNamingRule(annotation.namingRule());
        setMultiple(annotation.isMultiple());
        setCollectionType(annotation.collectionType());
        setAccessMode(annotation.access());
        setOrder(annotation.order());
        useConstructor = annotation.useConstructor();
        setRequired(annotation.required());
    }

    @Override
    protected void read(IObjectSerializer serializer, Object reader, Object obj, ReadContext context,
                        ObjectPropertyInfo propertyInfo, Object policy) {
        serializer.readObjectElement(this, reader, obj, context, propertyInfo, policy);
    }

    @Override
    protected void write(IObjectSerializer serializer, Object writer,
                         Object value, WriteContext context, ObjectPropertyInfo propertyInfo, Object policy) {
        serializer.writeObjectElement(this, writer, value, context, propertyInfo, policy);
    }

    /// <summary>值是否使用类型转换器。</summary>
    @Override
    public boolean useTypeConverter() {
        // Returns false, so the element value is not marked for conversion through a type
        // converter.
        return false;
    }

    ///<summary>是否使用构造函数。</summary>
    public final boolean isUseConstructor() {
        return useConstructor;
    }

    ///<summary>是否使用构造函数。</summary>
    public final void setUseConstructor(boolean value) {
        useConstructor = value;
    }
}

/*
 * Holds the settings of a SimpleElement annotation for one member. It hands reading and writing to
 * the serializer's element methods, passing itself so the serializer can use these settings.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.annotation.SimpleElement;

public class SimpleElementAttribute extends  BaseElementAttribute<SimpleElement> {

    private boolean useCData;
    private boolean useOriginType;

    public SimpleElementAttribute(){

    }
    /**
     * Builds an instance without an annotation, setting only multiplicity and collection type;
     * useCData and useOriginType stay false.
     */
    public SimpleElementAttribute(boolean isMultiple, Class<?> collectionType){
        setMultiple(isMultiple);
        setCollectionType(collectionType);
    }

    /**
     * Final, so subclasses cannot change how annotation members map to settings.
     */
    @Override
    protected final void setAnnotationProperties(SimpleElement annotation) {
            setDefaultValue(annotation.defaultValue());
            setObjectType(annotation.objectType());
            setLocalName(annotation.localName());
            setNamespace(annotation.namespaceType(), annotation.namespaceUri());
            setNamingRule(annotation.namingRule());
            setMultiple(annotation.isMultiple());
            setCollectionType(annotation.collectionType());
            setAccessMode(annotation.access());
            setOrder(annotation.order());
            useCData = annotation.useCData();
            useOriginType=annotation.useOriginType();
            setRequired(annotation.required());
    }

    @Override
    protected void  read(IObjectSerializer serializer,  Object reader, Object receiver, ReadContext context, ObjectPropertyInfo info,  Object serializerData) {
            // Calls back into the serializer with this attribute, so the serializer applies its
            // element read logic with these settings.
            serializer.readElement(this, reader, receiver, context,info, serializerData);
    }

    @Override
    protected void write(IObjectSerializer serializer, Object writer, Object value, WriteContext context, ObjectPropertyInfo info, Object serializerData) {
            serializer.writeElement(this, writer, value, context,info, serializerData);
    }

    /**
     * 获取是否使用原类型转换成本地类型
     */
    public final boolean isUseOriginType() {
        return  useOriginType;
    }

    /**
     * 获取是否包含CDATA
     */
    public final boolean isUseCData() {
        return  useCData;
    }
}

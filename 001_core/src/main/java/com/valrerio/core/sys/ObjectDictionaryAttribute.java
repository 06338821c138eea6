/*
 * Describes a property serialized as an object dictionary. It copies its settings from the
 * ObjectDictionary annotation and hands reading and writing to the serializer's dictionary
 * methods, passing itself so the serializer can read those settings.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.annotation.ObjectDictionary;

///<summary>对象字典字段。</summary>
public class ObjectDictionaryAttribute extends BaseDictionaryAttribute<ObjectDictionary> {
    private boolean useConstructor;

    @Override
    protected void setAnnotationProperties(ObjectDictionary annotation) {
        setObjectType(annotation.objectType());
        setLocalName(annotation.localName());

        // Goes through setNamespace, where a non-empty annotation URI overrides the annotation's
        // namespace type.
        setNamespace(annotation.namespaceType(), annotation.namespaceUri());
        setNamingRule(annotation.namingRule());
        setAccessMode(annotation.access());
        setOrder(annotation.order());
        useConstructor = annotation.useConstructor();
        setRequired(annotation.required());
    }

    @Override
    protected void read(IObjectSerializer serializer, Object reader, Object obj, ReadContext context,
                        ObjectPropertyInfo propertyInfo, Object policy) {
        serializer.readObjectDictionary(this, reader, obj, context, propertyInfo, policy);
    }

    @Override
    protected void write(IObjectSerializer serializer, Object writer,
                         Object value, WriteContext context, ObjectPropertyInfo propertyInfo, Object policy) {
        serializer.writeObjectDictionary(this, writer, value, context, propertyInfo, policy);
    }

    /// <summary>值是否使用类型转换器。</summary>
    @Override
    public boolean useTypeConverter() {
        // Returns false, so the dictionary value is not marked for conversion through a type
        // converter.
        return false;
    }

    ///<summary>是否使用构造函数。</summary>
    public final boolean isUseConstructor() {
        return useConstructor;
    }
}

package com.valrerio.core.sys;

import com.valrerio.core.sys.annotation.SimpleAttribute;

/**
 * SimpleAttribute单属性应用属性类
 */
public final class SimpleAttributeAttribute extends NamedAttribute<SimpleAttribute> {

    private boolean useOriginType;

    /**
     * 设置注解属性初始值
     *
     * @param annotation 注解
     */
    @Override
    protected void setAnnotationProperties(SimpleAttribute annotation) {
        // Copies every annotation member onto this attribute. useOriginType is the only value kept
        // locally instead of in the base class.
        setDefaultValue(annotation.defaultValue());
        setObjectType(annotation.objectType());
        setLocalName(annotation.localName());
        setNamespace(annotation.namespaceType(), annotation.namespaceUri());
        setNamingRule(annotation.namingRule());
        setAccessMode(annotation.access());
        useOriginType=annotation.useOriginType();
        setRequired(annotation.required());
    }

    /**
     * 读取属性
     *
     * @param serializer     序列化器
     * @param reader         读取器
     * @param receiver       接收者
     * @param context        上下文
     * @param info           序列化对象属性信息
     * @param serializerData 序列化器数据
     */
    @Override
    protected void read(IObjectSerializer serializer,  Object reader, Object receiver, ReadContext context,  ObjectPropertyInfo info,  Object serializerData) {
        // Dispatches to the serializer's attribute-specific read, so each serializer decides how
        // an attribute is read.
        serializer.readAttribute(this, reader, receiver, context, info, serializerData);
    }

    /**
     * 写属性
     *
     * @param serializer     序列化器
     * @param writer         写入器
     * @param value          值
     * @param context        上下文
     * @param info           序列化对象属性信息
     * @param serializerData 序列化器数据
     */
    @Override
    protected void write(IObjectSerializer serializer, Object writer, Object value, WriteContext context, ObjectPropertyInfo info, Object serializerData) {
        // Dispatches to the serializer's attribute-specific write, so each serializer decides how
        // an attribute is written.
        serializer.writeAttribute(this, writer, value, context, info, serializerData);
    }

    /**
     * 获取是否使用原类型转换成本地类型
     */
    public final boolean isUseOriginType() {
        return  useOriginType;
    }
}

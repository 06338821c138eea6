/*
 * Holds the settings of a TextContent annotation on a field and passes itself to the serializer's
 * text-content read and write methods.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.annotation.TextContent;

/// <summary>
/// 字段文本内容配置
/// </summary>
/// <seealso cref="BaseObjectAttribute{TextContent}" />
public final class TextContentAttribute extends BaseObjectAttribute<TextContent> {

    private boolean useOriginType;

    /**
     * Takes the default value, object type and required flag from the annotation. It also keeps
     * useOriginType in its own field, which is exposed only through isUseOriginType.
     */
    @Override
    protected void setAnnotationProperties(TextContent annotation) {
        this.setDefaultValue(annotation.defaultValue());
        this.setObjectType(annotation.objectType());
        this.setAccessMode(annotation.access());
        this.useOriginType = annotation.useOriginType();
        this.setRequired(annotation.required());
    }

    @Override
    protected void read(IObjectSerializer serializer, Object reader, Object receiver, ReadContext context, ObjectPropertyInfo info, Object serializerData) {
        serializer.readTextContent(this, reader, receiver, context, info, serializerData);
    }

    @Override
    protected void write(IObjectSerializer serializer, Object writer, Object value, WriteContext context, ObjectPropertyInfo info, Object serializerData) {
        serializer.writeTextContent(this, writer, value, context, info, serializerData);
    }

    public final boolean isUseOriginType() {
        return useOriginType;
    }
}

/*
 * Base description of one serializable property. It pairs the attribute that configures the
 * property with a model name and an optional type converter, while subclasses supply the field,
 * names, types and value access. getXName combines the subclass's local name with the attribute's
 * namespace settings.
 */
package com.valrerio.core.sys;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.xml.XName;
import com.google.common.base.Strings;

import java.lang.reflect.Field;

///<summary>对象属性信息。</summary>
public abstract class ObjectPropertyInfo {
    /// <summary>属性字段。</summary>
    private BaseObjectAttribute<?> attribute;

    /// <summary>模式名称。</summary>
    private String modelName;

    /// <summary>类型转换器。</summary>
    private ITypeConverter converter;

    ///<summary>初始化类的新实例。</summary>
    public ObjectPropertyInfo(BaseObjectAttribute<?> value, String modelName) {
        // The attribute is required; the model name may be null.
        AssertKit.notNull(value);
        this.attribute = value;
        this.modelName = modelName;
    }

    ///<summary>属性字段。</summary>
    public final BaseObjectAttribute<?> getAttribute() {
        return attribute;
    }

    ///<summary>模式名称。</summary>
    public final String getModelName() {
        return modelName;
    }

    ///<summary>类型转换器。</summary>
    public final ITypeConverter getConverter() {
        return converter;
    }

    /**
     * Set by subclasses; until then getConverter returns null.
     */
    protected final void setConverter(ITypeConverter value) {
        converter = value;
    }

    ///<summary>数据类型。</summary>
    public abstract Class<?> getDataType();

    ///<summary>属性所属的对象类型。</summary>
    public abstract Class<?> getObjectType();

    ///<summary>定义字段。</summary>
    public abstract Field getDefineField();

    ///<summary>属性名。</summary>
    public abstract String getPropertyName();

    ///<summary>元素的本地名。</summary>
    public abstract String getLocalName();

    ///<summary>设置值。</summary>
    ///<param name="obj">对象。</param>
    ///<param name="value">值。</param>
    public abstract void setValue(Object obj, Object value);

    ///<summary>获取值。</summary>
    ///<param name="obj">对象。</param>
    ///<returns>值。</returns>
    public abstract Object getValue(Object obj);

    ///<summary>属性的扩展名。</summary>
    public final XName getXName() {
        // The local name comes from the subclass rather than the attribute, so it can differ from
        // the attribute's own local name.
        String localName = getLocalName();
        // Assumes the attribute is a NamedAttribute; any other attribute type raises
        // ClassCastException here.
        NamedAttribute<?> namedAttribute = (NamedAttribute<?>) getAttribute();
        switch (namedAttribute.getNamespaceType()) {
            case None:
                return XName.get(localName);

            default:
                return XName.get(namedAttribute.getNamespaceUri(), localName);
        }
    }

    @Override
    public String toString() {
        String localName = getLocalName();
        // Falls back to the default Object text when there is no local name.
        if (Strings.isNullOrEmpty(localName)) {
            return super.toString();
        }
        return localName;
    }
}

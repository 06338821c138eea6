/*
 * Describes a property whose value lives in an ICustomReader rather than in a Java field. The
 * attribute, data type and converter are copied from a CustomPropertyInfo at construction, and
 * reads and writes are forwarded to the reader under the local name.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.CustomPropertyInfo;
import com.valrerio.core.sys.ICustomReader;
import com.valrerio.core.sys.ObjectPropertyInfo;

import java.lang.reflect.Field;

public class CustomObjectPropertyInfo extends ObjectPropertyInfo
{
    // 名称
    private final String localName;

    // 自定读取
    private final ICustomReader reader;

    private final Class<?> type;

    /**
     * 初始化CustomObjectPropertyInfo类型的实例
     *
     * @param input 输入
     */
    public CustomObjectPropertyInfo(String localName, ICustomReader reader, CustomPropertyInfo input, String modelName)
    {
        super(input.getAttribute(), modelName);

        this.localName = localName;

        this.reader = reader;

        this.type = input.getDataType();

        setConverter(input.getConverter());
    }

    @Override
    public Class<?> getDataType()
    {
        return this.type;
    }

    @Override
    public Class<?> getObjectType()
    {
        return this.type;
    }

    /**
     * There is no backing field, so callers must not expect a Field here.
     */
    @Override
    public Field getDefineField()
    {
        return null;
    }

    @Override
    public String getPropertyName()
    {
        // The property name and the local name are the same string.
        return localName;
    }

    @Override
    public String getLocalName()
    {
        return localName;
    }

    /**
     * 通过自定读取设置该属性的值
     *
     * @param value 值
     */

    @Override
    public void setValue(Object receiver, Object value)
    {
        // The receiver is ignored and the value is stored in the reader, so every receiver reads
        // back the same value.
        reader.setValue(localName, value);
    }

    @Override
    public Object getValue(Object receiver)
    {
        return reader.getValue(localName);
    }
}

/*
 * Holds a single object of type clazz read from XML. canRead tells the reader to build a clazz
 * instance for whatever node it is asked about, setValue stores the result, and getData returns
 * it. useConstructor must be set before reading, because canRead copies it into the attribute it
 * returns.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.CustomPropertyInfo;
import com.valrerio.core.sys.ICustomReader;
import com.valrerio.core.sys.ObjectElementAttribute;

/**
 * 用于文件包含其他配置文件，也适合于一些工具配置
 *
 * @param <T> 配置类型
 */
public class ToolkitXmlObject<T> implements ICustomReader {

    // 映射到的类型
    private Class<T> clazz;
    // 数据
    private T data;
    // 是否构造初始化数据，默认没有
    private boolean useConstructor;

    /**
     * clazz is the type reported by canRead for every node name.
     */
    public ToolkitXmlObject(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    // 表明是否可以接受读取该节点
    public CustomPropertyInfo canRead(String localName) {
        // A fresh attribute is built on each call with the current flag, so changing
        // useConstructor affects only later canRead calls.
        ObjectElementAttribute attribute = new ObjectElementAttribute();
        attribute.setUseConstructor(useConstructor);
        return new CustomPropertyInfo(clazz, attribute);
    }

    @Override
    public Object getValue(String localName) {
        // Returns null for every name; the object read is reached through getData instead.
        return null;
    }

    @Override
    public void setValue(String localName, Object value) {
        // The cast is unchecked under erasure, so a value that is not a T only fails where
        // getData's result is used as T.
        data = (T) value;
    }

    public final T getData() {
        return data;
    }

    public final boolean isUseConstructor() {
        return useConstructor;
    }

    public final void setUseConstructor(boolean useConstructor) {
        this.useConstructor = useConstructor;
    }
}

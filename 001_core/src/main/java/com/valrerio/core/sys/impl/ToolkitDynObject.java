/*
 * Loads a name-to-attribute table from the config factory registered under the given name, and
 * lets a reader match element names against it. canRead records the name it last matched, and
 * setValue stores a value only for that same name, so the two must be called in that order for a
 * value to be kept. getData returns the stored value, while getValue always yields null.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.BaseXmlConfigFactory;
import com.valrerio.core.sys.CustomPropertyInfo;
import com.valrerio.core.sys.ICustomReader;
import com.valrerio.core.sys.ObjectElementAttribute;
import com.google.common.base.Objects;

import java.util.HashMap;

/**
 * 表示动态Toolkit对象的类型读取器/写入器功能的辅助类。
 */
public class ToolkitDynObject implements ICustomReader {

    private final HashMap<String,ObjectElementAttribute> dictionary;
    private String localName;
    private Object data;

    /**
     * 初始化Toolkit对象的定义。
     * @param factoryName
     */
    public ToolkitDynObject(String factoryName) {
        BaseXmlConfigFactory factory=BaseApplication.getBase().getBaseVariable().
                getFactoryManager().getConfigFactory(factoryName);
        dictionary=new HashMap<String,ObjectElementAttribute>();
        factory.addElements(dictionary,factoryName);
    }

    /**
     * 返回当前名称对应的类型。如果该类不能读取指定数据则返回空引用。
     * @param localName
     * @return
     */
    @Override
    public CustomPropertyInfo canRead(String localName) {
        final ObjectElementAttribute attr=dictionary.get(localName);
        if(attr!=null){
            // A name with no entry leaves the previously recorded name unchanged.
            this.localName=localName;
            return new CustomPropertyInfo(attr.getObjectType(),attr);
        }
        return null;
    }

    /**
     * 始终返回空引用。
     * @param localName
     * @return
     */
    @Override
    public Object getValue(String localName) {
        return null;
    }

    /**
     * 设置当前元素的值到对象。
     * @param localName
     */
    @Override
    public void setValue(String localName,Object value) {
        // Guava's Objects.equal compares with equals and treats two nulls as equal.
        if(Objects.equal(this.localName,localName)) {
            this.data=value;
        }
    }

    /**
     * 返回当前扩展对象的数据。
     * @return
     */
    public final Object getData(){
        return data;
    }
}

/*
 * Plug-in attribute whose regName is given and whose author, create date and description are
 * copied from an XML plug-in item. Asking it for a factory name always throws.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.IXmlPlugInItem;

/**
 * 虚拟xml配置读取项，所有属性都基于配置
 */
public class XmlDummyPlugInAttribute extends BasePlugInAttribute {
    public XmlDummyPlugInAttribute(String regName, IXmlPlugInItem item) {
        this.setRegName(regName);

        this.setAuthor(item.getAuthor());
        this.setCreateDate(item.getCreateDate());
        this.setDescription(item.getDescription());
    }

    @Override
    public String getFactoryName() {
        // Thrown on every call, so this attribute cannot be used where a factory name is needed.
        throw new UnsupportedOperationException();
    }
}

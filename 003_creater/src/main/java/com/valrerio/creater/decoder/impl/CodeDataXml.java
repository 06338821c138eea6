/*
 * Top-level configuration that collects repeated CodeData elements in the DataNew namespace into
 * CodeDataConfigItem objects.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.sys.DataNewConfig;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.XmlPlugInItem;

import java.util.ArrayList;

public class CodeDataXml
        extends DataNewConfig {
    /**
     * Besides the element mapping, the field is marked with XmlPlugInItem naming
     * CodeDataConfigItem as the item type, and the getter returns the list itself.
     */
    @ObjectElement(
            localName = "CodeData",
            isMultiple = true,
            objectType = CodeDataConfigItem.class,
            namespaceType = NamespaceType.DataNew,
            order = 10)
    @XmlPlugInItem(itemType = CodeDataConfigItem.class)
    private ArrayList<CodeDataConfigItem> codeDataList;

    public ArrayList<CodeDataConfigItem> getCodeDataList() {
        return this.codeDataList;
    }
}

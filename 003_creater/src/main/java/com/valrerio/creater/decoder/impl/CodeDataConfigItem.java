/*
 * One CodeData configuration entry that holds its Row elements as a list and reports a fixed base
 * class name.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.sys.BaseXmlPlugInItem;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;

import java.util.ArrayList;

public class CodeDataConfigItem
        extends BaseXmlPlugInItem {
    public static final String CODE_DATA_BASE_CLASS = "CodeData";

    /**
     * Rows come from repeated DataNew-namespace Row elements mapped to RowConfigItem, and the
     * getter returns the list itself, not a copy.
     */
    @ObjectElement(
            localName = "Row",
            objectType = RowConfigItem.class,
            isMultiple = true,
            namespaceType = NamespaceType.DataNew,
            order = 10)
    private ArrayList<RowConfigItem> rowList;

    public ArrayList<RowConfigItem> getRowList() {
        return this.rowList;
    }

    public String getBaseClass() {
        return CODE_DATA_BASE_CLASS;
    }
}

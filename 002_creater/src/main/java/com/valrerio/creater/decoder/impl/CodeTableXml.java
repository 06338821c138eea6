/*
 * Serves as the root of a code-table XML configuration. It collects any number of code-table
 * items, created through the named dynamic factory, into one list. Readers get an immutable
 * snapshot of that list. copy reassigns the list through CopyUtils, and equality and hashing
 * depend only on the list.
 */
package com.valrerio.creater.decoder.impl;

import cn.hutool.core.clone.CloneRuntimeException;
import com.valrerio.core.sys.DataNewConfig;
import com.valrerio.core.sys.IXmlPlugInItem;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.XmlPlugInItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.IObjectStoreAndCopy;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 代码表XML的根
 *
 */
public class CodeTableXml extends DataNewConfig implements IObjectStoreAndCopy<CodeTableXml> {
    
    @XmlPlugInItem(itemType = IXmlPlugInItem.class)
    @DynamicElement(factoryName = "__dn_xml_code_table_config_factory",isMultiple = true)
    private ArrayList<IXmlPlugInItem> codeTables;

    /**
     * Guava's copyOf makes a snapshot that callers cannot modify, and later changes to the field
     * do not show up in it. It throws NullPointerException if the list is null or holds a null
     * element.
     */
    public final List<IXmlPlugInItem> getCodeTables() {
        return ImmutableList.copyOf(codeTables);
    }

    @Override
    public CodeTableXml copy() {
        try {
            CodeTableXml codeTableXml = (CodeTableXml) super.clone();
            // Reassigns the list through CopyUtils.copyCollection, so the field is not left as the
            // reference that the shallow clone carried over.
            codeTableXml.codeTables = CopyUtils.copyCollection(this.codeTables);
            return codeTableXml;
        } catch (CloneNotSupportedException e) {
            throw new CloneRuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CodeTableXml that = (CodeTableXml) o;
        // The order of items matters, because ArrayList equality compares elements position by
        // position.
        return Objects.equals(codeTables, that.codeTables);
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal objects hash equally.
        return Objects.hash(codeTables);
    }
}

/*
 * Holds one code-table row read from configuration: a value, a multi-language name and any nested
 * child rows. It can be turned into a CodeItem, deep-copied, and compared by value with its whole
 * subtree included.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.decoder.CodeItem;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RowConfigItem extends BaseCopyConfig<RowConfigItem> {

    /**
     * 值
     */
    @SimpleElement(namespaceType = NamespaceType.DataNew, order = 10)
    private String value;
    /**
     * 名称
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, order = 20)
    private MultiLanguageText name;

    /**
     * Child rows come from repeated "Row" elements and hold this same type, so rows can nest to
     * any depth and copy, equals and hashCode recurse through them.
     */
    @ObjectElement(isMultiple = true, namespaceType = NamespaceType.DataNew, collectionType = ArrayList.class, objectType = RowConfigItem.class, localName = "Row")
    private List<RowConfigItem> rowConfigItems;

    public List<RowConfigItem> getRowConfigItems() {
        return rowConfigItems;
    }

    public String getValue() {
        return value;
    }

    public MultiLanguageText getName() {
        return name;
    }

    /**
     * Pairs value with the text of name, so name must be set: a null name throws
     * NullPointerException here.
     */
    public final CodeItem convert() {
        return new CodeItem(value, name.toString());
    }

    @Override
    public RowConfigItem copy() {
        // The copy from the base class starts the result; name and the child list are then
        // replaced with copies so the copy shares no mutable parts with this row.
        RowConfigItem rowConfigItem = super.copy();
        rowConfigItem.name = CopyUtils.copyObject(name);
        rowConfigItem.rowConfigItems = CopyUtils.copyCollection(rowConfigItems);
        return rowConfigItem;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RowConfigItem that = (RowConfigItem) o;
        // List equality compares the child rows in order, each through this same method, so two
        // trees are equal only when their shapes and contents match.
        return Objects.equals(value, that.value) && Objects.equals(name, that.name) && Objects.equals(rowConfigItems, that.rowConfigItems);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, name, rowConfigItems);
    }
}

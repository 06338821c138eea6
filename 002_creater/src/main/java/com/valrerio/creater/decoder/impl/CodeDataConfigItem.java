/*
 * Defines a code-data item as a list of rows, filled from repeated Row elements. It always reports
 * the fixed base class name CodeData. copy reassigns the row list through CopyUtils, and equality
 * combines the superclass state with the list, so two items holding the same rows in the same
 * order compare equal.
 */
package com.valrerio.creater.decoder.impl;

import cn.hutool.core.clone.CloneRuntimeException;
import com.valrerio.core.sys.BaseXmlPlugInItem;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.IObjectStoreAndCopy;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 类似CodeTable定义类
 *
 */
public class CodeDataConfigItem extends BaseXmlPlugInItem implements IObjectStoreAndCopy<CodeDataConfigItem> {
    /**
     * Returned by getBaseClass whatever the item contains.
     */
    public static final String CODE_DATA_BASE_CLASS = "CodeData";


    /**
     * isMultiple gathers every Row element into this list, and order 10 is the element's declared
     * position. The field has no initializer, so it stays null until something fills it.
     */
    @ObjectElement(
            localName = "Row",
            objectType = RowConfigItem.class,
            isMultiple = true,
            namespaceType = NamespaceType.DataNew,
            order = 10)
    private ArrayList<RowConfigItem> rowList;

    /**
     * Returns the live list, so changes a caller makes to it affect this item.
     */
    public ArrayList<RowConfigItem> getRowList() {
        return rowList;
    }

    public String getBaseClass() {
        return CODE_DATA_BASE_CLASS;
    }

    @Override
    public CodeDataConfigItem copy() {
        try {
            CodeDataConfigItem res = (CodeDataConfigItem) super.clone();
            // The list is reassigned through CopyUtils.copyCollection rather than left as the
            // reference that super.clone() carried over.
            res.rowList = CopyUtils.copyCollection(rowList);
            return res;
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
        if (!super.equals(o)) {
            return false;
        }
        CodeDataConfigItem that = (CodeDataConfigItem) o;
        // ArrayList equality is order-sensitive, so the same rows in a different order make the
        // items unequal.
        return Objects.equals(rowList, that.rowList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), rowList);
    }
}

/*
 * Grid layout config tied to a table through refTableName. It holds a row count, a mobile display
 * type, lists of title and input columns, and radio and checkbox columns, all mapped from DataNew
 * XML elements. copy reassigns the nested columns from CopyUtils copies after super.copy. equals
 * and hashCode compare all seven fields by value.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.Objects;

public class GridConfig extends BaseCopyConfig<GridConfig> {

    @SimpleAttribute
    private String refTableName;
    @SimpleAttribute
    private int gridRowCount;
    @SimpleAttribute
    private GridDisplayType mobileGridDisplayType;
    /**
     * TitleColumn entries under a TitleColumns wrapper tag are gathered into the ArrayList named
     * by collectionType.
     */
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "TitleColumns")
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true,
            isMultiple = true, collectionType = ArrayList.class,
            objectType = TitleColumn.class,
            localName = "TitleColumn")
    private ArrayList<TitleColumn> titleColumns;

    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private RadioColumn radioColumn;

    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private CheckboxColumn checkboxColumn;

    /**
     * Same mapping pattern as titleColumns, with InputColumn entries under an InputColumns tag.
     */
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "InputColumns")
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true,
            isMultiple = true, collectionType = ArrayList.class,
            objectType = InputColumn.class,
            localName = "InputColumn")
    private ArrayList<InputColumn> inputColumns;


    public GridConfig() {

    }

    /**
     * Lets code create a grid for a table directly; every other field keeps its Java default, 0 or
     * null, since only refTableName is assigned here.
     */
    public GridConfig(String refTableName) {
        this.refTableName = refTableName;
    }

    public final ArrayList<InputColumn> getInputColumns() {
        return this.inputColumns;
    }

    public final CheckboxColumn getCheckboxColumn() {
        return this.checkboxColumn;
    }

    public final ArrayList<TitleColumn> getTitleColumns() {
        return this.titleColumns;
    }

    public final RadioColumn getRadioColumn() {
        return this.radioColumn;
    }

    public final int getGridRowCount() {
        return this.gridRowCount;
    }

    public final String getRefTableName() {
        return this.refTableName;
    }

    public GridDisplayType getMobileGridDisplayType() {
        return this.mobileGridDisplayType;
    }


    @Override
    public GridConfig copy() {
        // Only the four nested column fields are reassigned here; refTableName, gridRowCount and
        // mobileGridDisplayType stay as super.copy left them.
        GridConfig clsSet = super.copy();
        clsSet.titleColumns = CopyUtils.copyCollection(this.titleColumns);
        clsSet.radioColumn = CopyUtils.copyObject(this.radioColumn);
        clsSet.checkboxColumn = CopyUtils.copyObject(this.checkboxColumn);
        clsSet.inputColumns = CopyUtils.copyCollection(this.inputColumns);
        return clsSet;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass check keeps a subclass from comparing equal to a plain GridConfig.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        GridConfig that = (GridConfig) o;
        return gridRowCount == that.gridRowCount &&
                Objects.equals(refTableName, that.refTableName) &&
                mobileGridDisplayType == that.mobileGridDisplayType &&
                Objects.equals(titleColumns, that.titleColumns) &&
                Objects.equals(radioColumn, that.radioColumn) &&
                Objects.equals(checkboxColumn, that.checkboxColumn) &&
                Objects.equals(inputColumns, that.inputColumns);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares.
        return Objects.hash(refTableName, gridRowCount, mobileGridDisplayType, titleColumns,
                radioColumn, checkboxColumn, inputColumns);
    }
}

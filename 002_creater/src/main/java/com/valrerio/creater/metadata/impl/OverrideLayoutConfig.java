/*
 * Holds optional layout overrides for a field, read as XML attributes: a layout kind, a unit count
 * and two proportions. Only layout and unitNum have setters. equals and hashCode use layout,
 * unitNum and rowProportion.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.NullableEnumTypeConverter;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.metadata.FieldLayout;
import com.valrerio.creater.metadata.RowProportion;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class OverrideLayoutConfig extends BaseCopyConfig<OverrideLayoutConfig> {

    @SimpleAttribute
    @TypeConverter(value = NullableEnumTypeConverter.class,useObjectType = true)
    private FieldLayout layout;

    /**
     * Boxed, so null and 0 stay distinct, and Objects.equals below keeps them apart.
     */
    @SimpleAttribute
    private Integer unitNum;

    @SimpleAttribute
    @TypeConverter(value = NullableEnumTypeConverter.class,useObjectType = true)
    private RowProportion rowProportion;

    @SimpleAttribute
    @TypeConverter(value = NullableEnumTypeConverter.class,useObjectType = true)
    private RowProportion unitProportion;

    public RowProportion getUnitProportion() {
        return unitProportion;
    }

    public final FieldLayout getLayout() {
        return layout;
    }

    public final void setLayout(FieldLayout layout) {
        this.layout = layout;
    }

    public final Integer getUnitNum() {
        return unitNum;
    }

    public final void setUnitNum(Integer unitNum) {
        this.unitNum = unitNum;
    }


    public RowProportion getRowProportion() {
        return rowProportion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OverrideLayoutConfig that = (OverrideLayoutConfig) o;
        // unitProportion is not compared, so two configs that differ only there are equal and hash
        // alike.
        return layout == that.layout &&
                Objects.equals(unitNum, that.unitNum) &&
                rowProportion == that.rowProportion;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, so equal configs always yield equal hashes.
        return Objects.hash(layout, unitNum, rowProportion);
    }
}

/*
 * Links a field to a field in a referenced source, with the referenced field's data type, a
 * control type name and the comparator used to match them. When read from configuration the
 * comparator defaults to Equals. The two-argument constructor requires both field names to be
 * non-empty and leaves the other settings null.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.right.ComparatorEnum;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class EasySearchRefConfig extends BaseCopyConfig<EasySearchRefConfig> {

    public static final String UNKNOWN_CONTROL = "Unknown";

    @SimpleAttribute
    private String field;

    @SimpleAttribute
    private String refField;

    @SimpleAttribute
    private DbDataType refFieldType;

    @SimpleAttribute
    private String ctrlType;

    @SimpleAttribute(defaultValue = "Equals")
    private ComparatorEnum comparator;

    public EasySearchRefConfig() {
    }

    /**
     * AssertKit rejects an empty field or referenced field name before either is stored.
     */
    public EasySearchRefConfig(String field, String refField) {
        AssertKit.notEmpty(field);
        AssertKit.notEmpty(refField);

        this.field = field;
        this.refField = refField;
    }

    public final String getField() {
        return field;
    }

    public final String getRefField() {
        return refField;
    }

    public final String getCtrlType() {
        return ctrlType;
    }

    public final void setCtrlType(String ctrlType) {
        this.ctrlType = ctrlType;
    }

    public ComparatorEnum getComparator() {
        return comparator;
    }

    public DbDataType getRefFieldType() {
        return refFieldType;
    }

    public void setRefFieldType(DbDataType refFieldType) {
        this.refFieldType = refFieldType;
    }

    @Override
    public boolean equals(Object o) {
        // Compares exact classes and all five settings; the enum values are compared by identity,
        // the strings with Objects.equals.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EasySearchRefConfig refConfig = (EasySearchRefConfig) o;
        return Objects.equals(field, refConfig.field) &&
                Objects.equals(refField, refConfig.refField) &&
                refFieldType == refConfig.refFieldType &&
                Objects.equals(ctrlType, refConfig.ctrlType) &&
                comparator == refConfig.comparator;
    }

    @Override
    public int hashCode() {
        // Hashes the same five values equals compares.
        return Objects.hash(field, refField, refFieldType, ctrlType, comparator);
    }
}

/*
 * Extends JuelConfigItem with an update kind and a trigger type, each read as an XML attribute. It
 * exposes both through IUpdatingExpression. equals and hashCode first defer to the base class,
 * then add the two enum values.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.metadata.FieldUpdatingKind;
import com.valrerio.creater.metadata.IUpdatingExpression;
import com.valrerio.creater.metadata.TriggerType;

import java.util.Objects;

public class UpdatingConfigItem extends JuelConfigItem<UpdatingConfigItem> implements IUpdatingExpression {

    /**
     * Null when the attribute is absent; getUpdateKind then returns null.
     */
    @SimpleAttribute
    private FieldUpdatingKind updateKind;
    @SimpleAttribute
    private TriggerType triggerType;

    public UpdatingConfigItem() {
    }

    @Override
    public final FieldUpdatingKind getUpdateKind() {
        return this.updateKind;
    }

    @Override
    public final TriggerType getTriggerType() {
        return this.triggerType;
    }

    @Override
    public UpdatingConfigItem copy() {
        // Only narrows the return type; it adds no copying step beyond super.copy.
        return super.copy();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The base comparison runs first, so the fields JuelConfigItem compares must match before
        // the two enums are checked.
        if (!super.equals(o)) return false;
        UpdatingConfigItem that = (UpdatingConfigItem) o;
        // Enum constants are single instances, so == is enough and also handles nulls.
        return updateKind == that.updateKind &&
                triggerType == that.triggerType;
    }

    @Override
    public int hashCode() {
        // Folds in super.hashCode so the hash follows the same fields as equals.
        return Objects.hash(super.hashCode(), updateKind, triggerType);
    }
}

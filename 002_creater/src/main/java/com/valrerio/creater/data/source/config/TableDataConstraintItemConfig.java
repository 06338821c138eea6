/*
 * Pairs one applicability condition with the row constraint settings it governs, forming one Item
 * entry of a table data constraint. Either part may be absent. The constraint builder skips an
 * item whose condition is null. copy replaces both parts with CopyUtils copies, and equals and
 * hashCode compare both parts.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class TableDataConstraintItemConfig extends BaseCopyConfig<TableDataConstraintItemConfig> {
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private TableDataConstraintConditionConfig condition;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private TableDataRowConstraintConfig rowConstraints;

    public TableDataConstraintConditionConfig getCondition() {
        return condition;
    }

    public TableDataRowConstraintConfig getRowConstraints() {
        return rowConstraints;
    }

    @Override
    public TableDataConstraintItemConfig copy() {
        TableDataConstraintItemConfig res = super.copy();
        // Both nested configs are copied through CopyUtils, so a copied item does not hold the
        // same nested references as its source.
        res.condition = CopyUtils.copyObject(condition);
        res.rowConstraints = CopyUtils.copyObject(rowConstraints);
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TableDataConstraintItemConfig that = (TableDataConstraintItemConfig) o;
        return Objects.equals(condition, that.condition) && Objects.equals(rowConstraints, that.rowConstraints);
    }

    @Override
    public int hashCode() {
        return Objects.hash(condition, rowConstraints);
    }
}

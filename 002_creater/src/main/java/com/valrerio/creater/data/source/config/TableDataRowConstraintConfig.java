/*
 * Holds the two JUEL configuration items of a row constraint: the constraint expression and the
 * alert information. copy replaces both with CopyUtils copies. equals and hashCode compare both
 * items, so two configs are equal only when both JUEL items are equal.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class TableDataRowConstraintConfig extends BaseCopyConfig<TableDataRowConstraintConfig> {
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem expressionConstraint;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem alertInfo;

    public JuelConfigItem getExpressionConstraint() {
        return expressionConstraint;
    }

    public JuelConfigItem getAlertInfo() {
        return alertInfo;
    }

    @Override
    public TableDataRowConstraintConfig copy() {
        TableDataRowConstraintConfig res = super.copy();
        // Each JUEL item is copied through CopyUtils, replacing the references taken over from the
        // base copy.
        res.expressionConstraint = CopyUtils.copyObject(expressionConstraint);
        res.alertInfo = CopyUtils.copyObject(alertInfo);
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
        TableDataRowConstraintConfig that = (TableDataRowConstraintConfig) o;
        return Objects.equals(expressionConstraint, that.expressionConstraint)
                && Objects.equals(alertInfo, that.alertInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(expressionConstraint, alertInfo);
    }
}

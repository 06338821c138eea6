/*
 * Configures a statistic through three fields. calcMode says how its value is taken (attribute
 * default Last), useSubTotal turns subtotals on, and a required list holds the statistic fields.
 * copy replaces the field list of the base copy through CopyUtils. equals and hashCode cover all
 * three fields and require an exact class match.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.source.config.StatFieldConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.Objects;

public class StatConfigItem extends BaseCopyConfig<StatConfigItem> {
    @SimpleAttribute(defaultValue = "Last")
    private StatCalcMode calcMode;
    @SimpleAttribute
    private boolean useSubTotal;

    @ObjectElement(required = true, isMultiple = true, objectType = StatFieldConfigItem.class, namespaceType = NamespaceType.DataNew)
    private ArrayList<StatFieldConfigItem> statField;

    public final StatCalcMode getCalcMode() {
        return calcMode;
    }

    public final boolean isUseSubTotal() {
        return useSubTotal;
    }

    /**
     * Returns the live list, so changes made through it alter this config and its equality.
     */
    public final ArrayList<StatFieldConfigItem> getStatFields() {
        return statField;
    }

    @Override
    public StatConfigItem copy() {
        StatConfigItem res = super.copy();
        res.statField = CopyUtils.copyCollection(statField);
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // getClass is compared, so a subclass instance never equals a StatConfigItem.
        if (o == null || getClass() != o.getClass())
            return false;
        StatConfigItem that = (StatConfigItem) o;
        return useSubTotal == that.useSubTotal && calcMode == that.calcMode &&
                Objects.equals(statField, that.statField);
    }

    @Override
    public int hashCode() {
        return Objects.hash(calcMode, useSubTotal, statField);
    }
}

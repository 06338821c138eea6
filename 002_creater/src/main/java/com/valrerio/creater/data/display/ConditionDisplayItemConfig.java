/*
 * Pairs a JUEL condition with a display creator, so a caller can test a field value and its row
 * against the condition and pick the display to use when the condition holds. isFitFor evaluates
 * the condition with two variables bound, "value" and "row", and expects a boolean result. copy,
 * equals and hashCode all cover both fields.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

@ObjectContext
public class ConditionDisplayItemConfig extends BaseCopyConfig<ConditionDisplayItemConfig> {
    /**
     * Boolean expression that decides whether this item applies. It is read as an object element
     * in the DataNew namespace.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem condition;
    /**
     * Built through the named dynamic factory, so it can be any IDisplay creator registered under
     * that factory.
     */
    @DynamicElement(factoryName = "__dn_xml_core_display_config_factory")
    private IConfigCreator<IDisplay> display;

    public final JuelConfigItem getCondition() {
        return condition;
    }

    public final IConfigCreator<IDisplay> getDisplay() {
        return display;
    }

    /**
     * The field value is bound as "value" and the whole row provider as "row", so an expression
     * can test either one. For example, a condition on value being greater than zero is true for a
     * value of 5, and the caller then uses this item's display.
     */
    public boolean isFitFor(Object value, IFieldValueProvider rowValue) {
        return JuelExpression.executeForBoolean(getCondition(), new JuelContext("value", value), new JuelContext("row", rowValue));
    }

    @Override
    public String toString() {
        // With no condition set, this falls back to the base text. Otherwise it shows the
        // condition, which tells items in a list apart.
        return condition == null ? super.toString() : condition.toString();
    }

    @Override
    public ConditionDisplayItemConfig copy() {
        ConditionDisplayItemConfig conditionDisplayItemConfig = super.copy();
        // Both fields are reassigned through CopyUtils after the base copy, instead of keeping
        // whatever super.copy() left in them.
        conditionDisplayItemConfig.condition = CopyUtils.copyObject(condition);
        conditionDisplayItemConfig.display = CopyUtils.copyObject(display);
        return conditionDisplayItemConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConditionDisplayItemConfig that = (ConditionDisplayItemConfig) o;

        if (condition != null ? !condition.equals(that.condition) : that.condition != null) return false;
        return display != null ? display.equals(that.display) : that.display == null;
    }

    @Override
    public int hashCode() {
        int result = condition != null ? condition.hashCode() : 0;
        result = 31 * result + (display != null ? display.hashCode() : 0);
        return result;
    }
}

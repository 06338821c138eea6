/*
 * Combines a list of expressions into one boolean according to triggerType. execute evaluates them
 * in order against the given contexts, returning early at the first false under AllTrue or the
 * first true under AnyTrue. Otherwise the last result is returned, or false when the list is null
 * or empty. The list is read from repeated DataNew JuelConfigItem elements, and copy, equals and
 * hashCode cover both fields.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ActionTriggerExpressionsInfo extends BaseCopyConfig<ActionTriggerExpressionsInfo> {
    @SimpleAttribute
    private ExpressionTriggerType triggerType;

    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true,
            collectionType = ArrayList.class, objectType = JuelConfigItem.class)
    private List<JuelConfigItem> expression;

    public ExpressionTriggerType getTriggerType() {
        return triggerType;
    }

    public List<JuelConfigItem> getExpression() {
        return expression;
    }

    public boolean execute(JuelContext... contexts) {
        boolean res = false;
        if (expression != null) {
            for (JuelConfigItem juelConfigItem : expression) {

                // Each item is rewrapped in a new JuelConfigItem holding only its expression text
                // and two fixed flags, so no other setting on the configured item reaches
                // evaluation.
                res = JuelExpression.executeForBoolean(new JuelConfigItem(true, false,
                        juelConfigItem.getExpression()), contexts);
                //如果触发类型为一个条件成立或所有条件成立，且该条件的结果已经满足，则可以直接返回结果了。
                switch (triggerType) {
                    // Example: AllTrue with results true then false returns false on the second
                    // item, and a third item is never evaluated.
                    case AllTrue:
                        if (!res) {
                            return false;
                        }
                        break;
                    case AnyTrue:
                        if (res) {
                            return true;
                        }
                        break;
                }

            }
        }
        return res;
    }

    @Override
    public ActionTriggerExpressionsInfo copy() {
        ActionTriggerExpressionsInfo res = super.copy();
        res.expression = CopyUtils.copyCollection(this.expression);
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
        ActionTriggerExpressionsInfo that = (ActionTriggerExpressionsInfo) o;
        return triggerType == that.triggerType
                && Objects.equals(expression, that.expression);
    }

    @Override
    public int hashCode() {
        return Objects.hash(triggerType, expression);
    }
}

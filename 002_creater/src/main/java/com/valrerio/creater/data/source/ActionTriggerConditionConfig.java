/*
 * Decides whether a bound action fires. isTrigger returns true without evaluating anything when
 * type is Always or no trigger expressions are configured; otherwise it hands the contexts to
 * ActionTriggerExpressionsInfo.execute and returns that result. copy reassigns the expressions
 * object from CopyUtils, and equals and hashCode both use type and triggerExpressions.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 动作触发条件
 */
public class ActionTriggerConditionConfig extends BaseCopyConfig<ActionTriggerConditionConfig> {
    /**
     * 触发类型，枚举值。可以为表达式或总是触发
     */
    @SimpleAttribute
    private ActionTriggerType type;

    /**
     * 触发条件表达式，类型为{@link ActionTriggerExpressionsInfo}
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private ActionTriggerExpressionsInfo triggerExpressions;

    public ActionTriggerType getType() {
        return type;
    }

    public ActionTriggerExpressionsInfo getTriggerExpressions() {
        return triggerExpressions;
    }

    public boolean isTrigger(JuelContext... contexts) {
        // A null type is not Always, so expressions present are still evaluated; e.g. type
        // Expressions with null triggerExpressions yields true.
        return type != ActionTriggerType.Always && null != triggerExpressions
                ? getTriggerExpressions().execute(contexts)
                : true;
    }

    @Override
    public ActionTriggerConditionConfig copy() {
        ActionTriggerConditionConfig res = super.copy();
        res.triggerExpressions = CopyUtils.copyObject(this.triggerExpressions);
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
        ActionTriggerConditionConfig that = (ActionTriggerConditionConfig) o;
        // type is compared by identity, and triggerExpressions by Objects.equals, so two null
        // expression objects match.
        return type == that.type
                && Objects.equals(triggerExpressions, that.triggerExpressions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, triggerExpressions);
    }
}

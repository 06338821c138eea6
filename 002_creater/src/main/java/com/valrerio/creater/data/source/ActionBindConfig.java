/*
 * Describes one action binding: a bindId attribute, an error-message expression element and a
 * trigger condition element, both elements in the DataNew namespace. ActionsBindInfo keeps a list
 * of these and hands it to ActionRegister.bind. equals demands the exact same class, so a subclass
 * instance never equals a plain one.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 绑定的动作
 */
public class ActionBindConfig extends BaseCopyConfig<ActionBindConfig> {
    @SimpleAttribute
    private String bindId;

    /**
     * 绑定错误信息的juel表达式
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem<JuelConfigItem> bindErrorMessage;

    /**
     * 什么情况下触发
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private ActionTriggerConditionConfig triggerCondition;

    public String getBindId() {
        return bindId;
    }

    public JuelConfigItem<JuelConfigItem> getBindErrorMessage() {
        return bindErrorMessage;
    }

    public ActionTriggerConditionConfig getTriggerCondition() {
        return triggerCondition;
    }

    @Override
    public ActionBindConfig copy() {
        ActionBindConfig res = super.copy();
        // bindId is an immutable String, so only the two config objects are passed through
        // CopyUtils.
        res.bindErrorMessage = CopyUtils.copyObject(this.bindErrorMessage);
        res.triggerCondition = CopyUtils.copyObject(this.triggerCondition);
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
        ActionBindConfig that = (ActionBindConfig) o;
        return Objects.equals(bindId, that.bindId)
                && Objects.equals(bindErrorMessage, that.bindErrorMessage)
                && Objects.equals(triggerCondition, that.triggerCondition);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the three fields equals compares, so equal bindings always share a hash.
        return Objects.hash(bindId, bindErrorMessage, triggerCondition);
    }
}

/*
 * Configuration for a SqlAction: the inherited JUEL item holds the SQL expression, and the simple
 * attributes add an id, title, exception handler and error message. createObject wraps the config
 * in a new SqlAction, which pulls these values through the getters. The error message is kept as a
 * JSON string and converted to and from a JuelConfigItem on each access.
 */
package com.valrerio.creater.data.action;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.IUpdatedActionConfig;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.UpdatedActionExceptionHandler;
import com.valrerio.creater.data.annotation.UpdatedActionConfig;
import com.valrerio.creater.data.source.ActionTriggerConditionConfig;

/**
 * sql类型的执行action
 */
@UpdatedActionConfig(namespaceType = NamespaceType.DataNew, author = "dev-b", createDate = "2017-07-26", description = "执行非查询sql的action")
public class SqlActionConfig extends JuelConfigItem<SqlActionConfig>
        implements IUpdatedActionConfig {
    @SimpleAttribute
    private String id;
    @SimpleAttribute
    private String title;
    @SimpleAttribute
    private UpdatedActionExceptionHandler exceptionHandler;
    @SimpleAttribute
    private String errorMessage;
    private ActionTriggerConditionConfig triggerCondition;

    @Override
    public BaseUpdatedAction createObject(Object... args) {
        return new SqlAction(this);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public UpdatedActionExceptionHandler getExceptionHandler() {
        return exceptionHandler;
    }

    /**
     * copy, equals and hashCode are left to the JuelConfigItem implementations.
     */
    @Override
    public SqlActionConfig copy() {
        return super.copy();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Parses the stored JSON into a new JuelConfigItem on every call, so each caller gets its own
     * object; an empty string and JSON that fails to parse both give null.
     */
    @Override
    public JuelConfigItem getErrorMessage() {
        if (StringKit.isNotEmpty(errorMessage)) {
            try {
                JuelConfigItem item = new JuelConfigItem();
                ObjectUtil.readJson(item, errorMessage);
                return item;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void setErrorMessage(JuelConfigItem errorMessage) {
        if (errorMessage != null) {
            this.errorMessage = ObjectUtil.writeJson(errorMessage);
        } else {
            this.errorMessage = null;
        }
    }

    @Override
    public ActionTriggerConditionConfig getTriggerCondition() {
        return triggerCondition;
    }

    @Override
    public void setActionTriggerConditionConfig(ActionTriggerConditionConfig conditionConfig) {
        this.triggerCondition = conditionConfig;
    }

}

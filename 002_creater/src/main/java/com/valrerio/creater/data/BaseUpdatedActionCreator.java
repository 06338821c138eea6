/*
 * Shared state of update-action configurations: an id and title read as simple attributes, plus an
 * error-message expression and a trigger condition that are set through setters. Subclasses pass
 * themselves as T, the self type that BaseCopyConfig is parameterized with. equals and hashCode
 * cover all four fields.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.source.ActionTriggerConditionConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 更新事件配置的基类，保存事件的标识、标题、异常提示语和执行前置条件
 *
 * @param <T> 配置类型
 */
public abstract class BaseUpdatedActionCreator<T extends BaseUpdatedActionCreator<T>> extends BaseCopyConfig<T>
        implements IUpdatedActionConfig {
    @SimpleAttribute
    private String id;
    @SimpleAttribute
    private String title;
    private JuelConfigItem errorMessage;
    private ActionTriggerConditionConfig triggerCondition;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public JuelConfigItem getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void setErrorMessage(JuelConfigItem errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public ActionTriggerConditionConfig getTriggerCondition() {
        return triggerCondition;
    }

    @Override
    public void setActionTriggerConditionConfig(ActionTriggerConditionConfig triggerCondition) {
        this.triggerCondition = triggerCondition;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass instead of using instanceof keeps objects of two different subclasses
        // unequal even when all four fields match, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BaseUpdatedActionCreator<?> that = (BaseUpdatedActionCreator<?>) o;
        return Objects.equals(id, that.id) && Objects.equals(title, that.title)
                && Objects.equals(errorMessage, that.errorMessage)
                && Objects.equals(triggerCondition, that.triggerCondition);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects get equal hashes.
        return Objects.hash(id, title, errorMessage, triggerCondition);
    }
}

/*
 * One entry of the load-action configuration: a condition choosing the page styles it applies to,
 * two lists of action creators (loading and loaded) built through a named dynamic factory, and
 * bind info for each list. LoadActionsConfig reads the condition, the loaded actions and the
 * loaded bind info, whose timed entries become trigger rows. copy replaces all five fields with
 * CopyUtils results, and equals and hashCode compare the same five fields, so a new field must be
 * added to all three.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 加载动作项配置
 */
public class LoadActionsItemConfig extends BaseCopyConfig<LoadActionsItemConfig> {

    /**
     * When null, LoadActionsConfig skips this whole item.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private ActionCondition condition;

    /**
     * 交互动作
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(isMultiple = true, factoryName = "__dn_xml_updated_action_config_factory")
    private ArrayList<IConfigCreator<BaseUpdatedAction>> loadingActions;

    /**
     * 交互动作
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(isMultiple = true, factoryName = "__dn_xml_updated_action_config_factory")
    private ArrayList<IConfigCreator<BaseUpdatedAction>> loadedActions;

    /**
     * 加载中动作绑定配置
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private ActionsBindInfo loadingActionBindInfo;

    /**
     * 加载后动作绑定配置
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private TimedActionsBindInfo loadedActionBindInfo;

    /**
     * 获取加载中动作
     */
    public ArrayList<IConfigCreator<BaseUpdatedAction>> getLoadingActions() {
        // Returns the field itself, which may be null; each element is a creator of
        // BaseUpdatedAction, not the action.
        return loadingActions;
    }

    /**
     * 获取已加载
     */
    public ArrayList<IConfigCreator<BaseUpdatedAction>> getLoadedActions() {
        // LoadActionsConfig treats a null or empty list as having no loaded actions.
        return loadedActions;
    }

    public ActionsBindInfo getLoadingActionBindInfo() {
        return loadingActionBindInfo;
    }

    /**
     * Its bind entries supply the ids and trigger times for LoadActionsConfig's timed table.
     */
    public TimedActionsBindInfo getLoadedActionBindInfo() {
        return loadedActionBindInfo;
    }

    /**
     * 条件
     */
    public final ActionCondition getCondition() {
        return condition;
    }

    @Override
    public LoadActionsItemConfig copy() {
        // Each field set below overwrites whatever super.copy produced for it.
        LoadActionsItemConfig saveActionsItemConfig = super.copy();
        saveActionsItemConfig.condition = CopyUtils.copyObject(condition);
        saveActionsItemConfig.loadedActions = CopyUtils.copyCollection(loadedActions);
        saveActionsItemConfig.loadingActions = CopyUtils.copyCollection(loadingActions);
        saveActionsItemConfig.loadingActionBindInfo = CopyUtils.copyObject(loadingActionBindInfo);
        saveActionsItemConfig.loadedActionBindInfo = CopyUtils.copyObject(loadedActionBindInfo);
        return saveActionsItemConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LoadActionsItemConfig that = (LoadActionsItemConfig) o;
        // Compares every field that copy handles; hashCode hashes the same set, keeping the two
        // consistent.
        return Objects.equals(condition, that.condition) && Objects.equals(loadingActions, that.loadingActions) && Objects.equals(loadedActions, that.loadedActions) && Objects.equals(loadingActionBindInfo, that.loadingActionBindInfo) && Objects.equals(loadedActionBindInfo, that.loadedActionBindInfo);
    }

    @Override
    public int hashCode() {
        return Objects.hash(condition, loadingActions, loadedActions, loadingActionBindInfo, loadedActionBindInfo);
    }
}

/*
 * Holds a list of update-action creators together with their binding description, and it is filled
 * from XML by ObjectUtil.readXml in CustomActionSource. The list can be split by whether each
 * creator also implements IFrontEndExecuteAction. getApiExecuteActions keeps the other creators in
 * a new config, and getFrontActionExecuteActions wraps the matching ones in FrontActions. Both
 * results share the same bind info object. copy, equals and hashCode all work on the same two
 * fields.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.IFrontEndExecuteAction;
import com.valrerio.creater.data.source.config.FrontActions;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 自定义操作项配置(外容器配置)
 */
public class CustomActionItemConfig extends BaseCopyConfig<CustomActionItemConfig> {
    /**
     * 自定义事件集合
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = "__dn_xml_updated_action_config_factory", isMultiple = true)
    private ArrayList<IConfigCreator<BaseUpdatedAction>> customActions;

    /**
     * 事件绑定描述
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private ActionsBindInfo customActionBindInfo;

    public CustomActionItemConfig() {
    }

    /**
     * Used only by getApiExecuteActions. The given list is stored as is, and the bind info object
     * is the one held by the source config.
     */
    private CustomActionItemConfig(final ArrayList<IConfigCreator<BaseUpdatedAction>> customActions, final ActionsBindInfo customActionBindInfo) {
        this.customActions = customActions;
        this.customActionBindInfo = customActionBindInfo;
    }

    /**
     * 获取执行事件
     *
     * @return 非前端执行事件集合
     */
    public CustomActionItemConfig getApiExecuteActions() {
        ArrayList<IConfigCreator<BaseUpdatedAction>> res = new ArrayList<>();
        if (this.customActions != null) {
            for (final IConfigCreator<BaseUpdatedAction> config : this.customActions) {
                // Creators that also implement IFrontEndExecuteAction are left out here and
                // collected by getFrontActionExecuteActions instead, so each creator goes into
                // exactly one of the two results.
                if (!(config instanceof IFrontEndExecuteAction)) {
                    res.add(config);
                }
            }
        }
        // When the action list is null, the returned config holds an empty list, not null.
        return new CustomActionItemConfig(res, this.customActionBindInfo);
    }

    /**
     * 获取前端执行事件
     *
     * @return 前端执行事件
     */
    public FrontActions getFrontActionExecuteActions() {
        List<IFrontEndExecuteAction> res = new ArrayList<>();
        if (this.customActions != null) {
            for (final IConfigCreator<BaseUpdatedAction> config : this.customActions) {
                if (config instanceof IFrontEndExecuteAction) {
                    res.add((IFrontEndExecuteAction) config);
                }
            }
        }

        // Returns null rather than an empty FrontActions when no creator is a front-end action,
        // which includes a null action list, so callers must check the result.
        if (CollectionKit.isNotEmpty(res)) {
            return new FrontActions(res, this.customActionBindInfo);
        }
        return null;
    }


    public final ArrayList<IConfigCreator<BaseUpdatedAction>> getCustomActions() {
        return customActions;
    }

    public ActionsBindInfo getCustomActionBindInfo() {
        return customActionBindInfo;
    }

    /**
     * 拷贝数据
     *
     * @return 配置项副本
     */
    @Override
    public CustomActionItemConfig copy() {
        // super.copy supplies the new instance, and both fields are then replaced with what
        // CopyUtils returns for this config's list and bind info.
        CustomActionItemConfig customActionItemConfig = super.copy();
        customActionItemConfig.customActions = CopyUtils.copyCollection(customActions);
        customActionItemConfig.customActionBindInfo = CopyUtils.copyObject(customActionBindInfo);
        return customActionItemConfig;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The classes must match exactly, so a subclass instance never equals a
        // CustomActionItemConfig.
        if (other == null || this.getClass() != other.getClass()) {
            return false;
        }
        final CustomActionItemConfig that = (CustomActionItemConfig) other;
        return Objects.equals(this.customActions, that.customActions) && Objects.equals(this.customActionBindInfo, that.customActionBindInfo);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so configs that are equal also have equal hash
        // codes.
        return Objects.hash(this.customActions, this.customActionBindInfo);
    }
}

/*
 * Wraps one front-end action as configuration: the action creator is bound through a named dynamic
 * factory or passed to the constructor, read back through the getter, and carried along by copy().
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

/**
 * 前台执行的动作
 */
public class FrontEndExecuteAction extends BaseCopyConfig<FrontEndExecuteAction> {
    // 动作
    @DynamicElement(factoryName = "__dn_xml_updated_action_config_factory")
    private IConfigCreator<BaseUpdatedAction> action;

    public FrontEndExecuteAction() {
    }

    public FrontEndExecuteAction(IConfigCreator<BaseUpdatedAction> action) {
        this.action = action;
    }

    public IConfigCreator<BaseUpdatedAction> getAction() {
        return action;
    }

    @Override
    public FrontEndExecuteAction copy() {
        FrontEndExecuteAction res = super.copy();
        // The action field is set explicitly from CopyUtils.copyObject instead of being left as
        // the base copy set it.
        res.action = CopyUtils.copyObject(action);
        return res;
    }
}

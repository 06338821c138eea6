/*
 * Holds the ActionBindConfig list read from repeated DataNew child elements into an ArrayList.
 * bind passes the given action creators together with that list to ActionRegister.bind. copy
 * reassigns the list from CopyUtils after super.copy. No equals or hashCode is declared here, so
 * comparison comes from BaseCopyConfig or Object.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.ActionRegister;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 动作绑定配置信息
 */
public class ActionsBindInfo extends BaseCopyConfig<ActionsBindInfo> {

    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true,
            collectionType = ArrayList.class, objectType = ActionBindConfig.class)
    private List<ActionBindConfig> bindInfo;

    public void bind(List<IConfigCreator<BaseUpdatedAction>> configs) {
        ActionRegister.bind(configs, getBindInfo());
    }

    public List<ActionBindConfig> getBindInfo() {
        return bindInfo;
    }

    @Override
    public ActionsBindInfo copy() {
        ActionsBindInfo res = super.copy();
        res.bindInfo = CopyUtils.copyCollection(bindInfo);
        return res;
    }
}

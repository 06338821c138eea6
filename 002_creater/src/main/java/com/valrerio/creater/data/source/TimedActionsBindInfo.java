/*
 * Holds a list of timed action bindings, read from repeated DataNew elements into an ArrayList.
 * bind registers them against update action creators through ActionRegister. copy replaces the
 * list of the base copy through CopyUtils.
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

public class TimedActionsBindInfo extends BaseCopyConfig<TimedActionsBindInfo> {
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, collectionType = ArrayList.class, objectType = TimedActionBindConfig.class)
    private List<TimedActionBindConfig> bindInfo;

    public List<TimedActionBindConfig> getBindInfo() {
        return bindInfo;
    }

    public void bind(List<IConfigCreator<BaseUpdatedAction>> updateActions) {
        // The binding work is done by ActionRegister.bind; this method only supplies the
        // configured bindings.
        ActionRegister.bind(updateActions, getBindInfo());
    }

    @Override
    public TimedActionsBindInfo copy() {
        TimedActionsBindInfo res = super.copy();
        res.bindInfo = CopyUtils.copyCollection(bindInfo);
        return res;
    }
}

/*
 * Holds a list of front-end execute actions together with their bind info, both read from
 * configuration through the annotations on the fields. copy() starts from the base class copy and
 * then swaps in CopyUtils copies of both fields. equals and hashCode compare and hash exactly
 * those two fields.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.IFrontEndExecuteAction;
import com.valrerio.creater.data.source.ActionsBindInfo;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 前端的动作集合及其绑定信息。
 */
public class FrontActions extends BaseCopyConfig<FrontActions> {

    /**
     * Read as repeated tags in the DataNew namespace; each element is built by the named factory
     * and collected into an ArrayList.
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = "__dn_xml_updated_action_config_factory",
            isMultiple = true, collectionType = ArrayList.class)
    private List<IFrontEndExecuteAction> actions;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private ActionsBindInfo bindInfo;

    public FrontActions() {
    }

    public FrontActions(List<IFrontEndExecuteAction> actions, ActionsBindInfo bindInfo) {
        this.actions = actions;
        this.bindInfo = bindInfo;
    }

    public List<IFrontEndExecuteAction> getActions() {
        return actions;
    }

    public ActionsBindInfo getBindInfo() {
        return bindInfo;
    }

    @Override
    public FrontActions copy() {
        // The local variable shadows the field name, so actions.actions below is the new object's
        // field and this.actions is the original's.
        FrontActions actions = super.copy();
        actions.actions = CopyUtils.copyCollection(this.actions);
        actions.bindInfo = CopyUtils.copyObject(bindInfo);
        return actions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FrontActions frontActions = (FrontActions) o;
        return Objects.equals(actions, frontActions.actions) && Objects.equals(bindInfo, frontActions.bindInfo);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects get equal hash codes.
        return Objects.hash(actions, bindInfo);
    }
}

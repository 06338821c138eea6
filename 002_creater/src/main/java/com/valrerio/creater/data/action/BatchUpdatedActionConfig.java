/*
 * Configuration, read from DataNew elements, for a batch action: one dynamic source element and
 * one or more action elements, each built through the named factories. createObject hands the
 * whole config to a new BatchUpdatedAction, which reads the source and the action list through the
 * getters. copy, equals and hashCode take both fields into account on top of the base creator.
 */
package com.valrerio.creater.data.action;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.BaseUpdatedActionCreator;
import com.valrerio.creater.data.annotation.UpdatedActionConfig;
import com.valrerio.creater.data.util.CopyUtils;

import java.util.ArrayList;
import java.util.Objects;

@UpdatedActionConfig(namespaceType = NamespaceType.DataNew, author = "dev-a", createDate = "2018-03-15", description = "批量发送信息")
public class BatchUpdatedActionConfig extends BaseUpdatedActionCreator<BatchUpdatedActionConfig> {
    /**
     * 产生批量增删改的数据
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = "__dn_xml_source_factory")
    protected IConfigCreator<IBatchActionDataSource> dataSource;

    /**
     * The order of this list is the order in which the actions run for each row.
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = "__dn_xml_updated_action_config_factory", isMultiple = true)
    protected ArrayList<IConfigCreator<BaseUpdatedAction>> executeActions;

    public ArrayList<IConfigCreator<BaseUpdatedAction>> getExecuteActions() {
        return executeActions;
    }

    public final IConfigCreator<IBatchActionDataSource> getSource() {
        return dataSource;
    }

    @Override
    public BaseUpdatedAction createObject(Object... args) {
        return new BatchUpdatedAction(this);
    }

    @Override
    public BatchUpdatedActionConfig copy() {
        // The base copy is made first, then both element fields are set from CopyUtils copies of
        // this config's values.
        BatchUpdatedActionConfig batchUpdatedActionConfig = super.copy();
        batchUpdatedActionConfig.dataSource = CopyUtils.copyObject(dataSource);
        batchUpdatedActionConfig.executeActions = CopyUtils.copyCollection(executeActions);
        return batchUpdatedActionConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Base-class state is compared before the source and the action list.
        if (!super.equals(o)) return false;

        BatchUpdatedActionConfig that = (BatchUpdatedActionConfig) o;
        return Objects.equals(dataSource, that.dataSource) &&
                Objects.equals(executeActions, that.executeActions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), dataSource, executeActions);
    }
}

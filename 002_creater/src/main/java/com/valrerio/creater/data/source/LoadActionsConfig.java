/*
 * Holds the configured load-action items and answers two questions for a page style: whether any
 * matching item has after-load actions, and which timed triggers those items define. The timed
 * answer is a new table named @LoadedAction with one row per enabled trigger, giving its bind id,
 * whether it fires on first load and its interval in seconds. Items with no condition are skipped
 * by both methods. copy, equals and hashCode cover only the items list.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.creater.data.DataColumnCollection;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 加载动作配置
 */
public class LoadActionsConfig extends BaseCopyConfig<LoadActionsConfig> {
    /**
     * Name of the table built by getTimedDataTable.
     */
    public static final String TABLE_NAME = "@LoadedAction";

    @ObjectElement(localName = "Item", namespaceType = NamespaceType.DataNew, isMultiple = true, objectType = LoadActionsItemConfig.class)
    private ArrayList<LoadActionsItemConfig> items;

    /**
     * 获取加载动作项
     * @return 加载动作项
     */
    public final ArrayList<LoadActionsItemConfig> getItems() {
        return items;
    }

    /**
     * 是否有动作要执行
     * @param pageStyle 页面样式
     * @return 有返回true，否则返回false
     */
    public boolean hasLoadedActions(IPageStyle pageStyle) {
        // Returns true at the first item whose condition passes and whose loaded-action list is
        // non-empty; a null items list or no such item gives false.
        if (items != null) {
            for (LoadActionsItemConfig itemConfig : items) {
                if (itemConfig.getCondition() != null) {
                    if (itemConfig.getCondition().test(pageStyle)
                            && CollectionKit.isNotEmpty(itemConfig.getLoadedActions())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 获取定时表
     *
     * @return 定时表
     */
    public DataTable getTimedDataTable(IPageStyle pageStyle) {
        final DataTable dataTable = new DataTable(TABLE_NAME);
        DataColumnCollection columns = dataTable.getColumns();
        columns.add("id");
        columns.add("triggerNow", DbDataType.Bit);
        columns.add("triggerTime", DbDataType.Long);

        if (items != null) {
            for (LoadActionsItemConfig itemConfig : items) {
                // An item with no condition never matches, the same as in hasLoadedActions.
                if (itemConfig.getCondition() == null || !itemConfig.getCondition().test(pageStyle)) {
                    continue;
                }
                // An item needs both loaded actions and bind info to contribute rows.
                if (CollectionKit.isEmpty(itemConfig.getLoadedActions()) || itemConfig.getLoadedActionBindInfo() == null) {
                    continue;
                }
                List<TimedActionBindConfig> bindInfo = itemConfig.getLoadedActionBindInfo().getBindInfo();
                if (bindInfo != null) {
                    for (TimedActionBindConfig bindConfig : bindInfo) {
                        // Bind entries without a trigger time, or with it disabled, add no row.
                        if (bindConfig.getTriggerTime() != null && bindConfig.getTriggerTime().isEnable()) {
                            DataRow row = dataTable.newRow();
                            row.beginEdit();
                            row.setItem("id", bindConfig.getBindId());
                            row.setItem("triggerNow", bindConfig.getTriggerTime().isTriggerFirstLoad());

                            // 10 is kept for any unit other than Minute or Second. Minutes are
                            // turned into seconds: a time of 2 with unit Minute stores 120, while
                            // 2 with Second stores 2.
                            long time = 10;
                            switch (bindConfig.getTriggerTime().getTimeUnit()) {
                                case Minute:
                                    time = bindConfig.getTriggerTime().getTime() * 60;
                                    break;
                                case Second:
                                    time = bindConfig.getTriggerTime().getTime();
                                    break;
                            }
                            row.setItem("triggerTime", time);
                            row.endEdit();
                            // The row is filled and its edit ended before it joins the table.
                            dataTable.getRows().add(row);
                        }
                    }
                }
            }
        }

        dataTable.acceptChanges();
        return dataTable;
    }

    @Override
    public LoadActionsConfig copy() {
        LoadActionsConfig saveActionsConfig = super.copy();
        // The items field is the only state beyond the base class, so it is the only field set
        // after super.copy.
        saveActionsConfig.items = CopyUtils.copyCollection(items);
        return saveActionsConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LoadActionsConfig that = (LoadActionsConfig) o;
        // Equality uses only items, matching copy and hashCode.
        return Objects.equals(items, that.items);
    }

    @Override
    public int hashCode() {
        return Objects.hash(items);
    }
}

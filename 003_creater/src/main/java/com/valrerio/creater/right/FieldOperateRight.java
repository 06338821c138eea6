/*
 * Operation rights chosen by the value of one field in the current row. Each FieldOperateRightItem
 * maps a field value to a list of rights and is held in a RegNameList under that value.
 * getOperator reads the field through the event's value provider and returns one of three things:
 * the matching item's rights, a separate list for an empty row, or the rights of the first item
 * that also covers null.
 */
package com.valrerio.creater.right;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.IterableUtil;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.creater.data.IFieldValueProvider;

/**
 * 字段的操作权限
 */
public class FieldOperateRight implements IOperateRight {

    private FieldOperateRightItem nullItem;
    private final RegNameList<FieldOperateRightItem> list;

    /**
     * 字段名
     */
    private String fieldName;

    public final String getFieldName() {
        return this.fieldName;
    }

    /**
     * 当编辑、插入无记录时的权限列表
     */
    private Iterable<String> emptyRowRights;

    public final Iterable<String> getEmptyRowRights() {
        return this.emptyRowRights;
    }

    public final void setEmptyRowRights(Iterable<String> value) {
        this.emptyRowRights = value;
    }

    /**
     * 创建 FieldOperateRight 的实例
     */
    public FieldOperateRight(String fieldName) {
        DataNewDebug.assertArgumentNullOrEmpty(fieldName, "fieldName", null);

        this.list = new RegNameList<FieldOperateRightItem>();
        this.fieldName = fieldName;
    }

    @Override
    public Iterable<String> getOperator(OperateRightEventArgs opRight) {
        IFieldValueProvider valueProvider = opRight.getValueProvider();

        // With no row, emptyRowRights is returned, and it stays null until setEmptyRowRights is
        // called.
        if (valueProvider.isEmpty()) {
            return this.emptyRowRights;
        }

        try {
            Object obj = valueProvider.getValue(this.fieldName);

            if (obj == DbNull.value) {
                if (nullItem != null) {
                    return IterableUtil.<String> convert(nullItem.getRights());
                }

                return null;
            }
            // Lookup uses the value's string form, so an Integer 5 matches an item whose value is
            // "5". An unmatched value gives null.
            FieldOperateRightItem item = this.list.getItem(obj.toString());

            if (item == null) {
                return null;
            }

            return IterableUtil.<String> convert(item.getRights());
        } catch (Exception ex) {
            return null;
        }
    }

    public final void addItem(FieldOperateRightItem item) {
        DataNewDebug.assertArgumentNull(item, "item", this);
        this.list.add(item);

        // Only the first item flagged containsNull answers for DbNull. Later flagged items are
        // still added and matched by their value.
        if (this.nullItem == null && item.isContainsNull()) {
            this.nullItem = item;
        }
    }

}

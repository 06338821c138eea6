/*
 * Holds an operate-right configuration keyed on one field: a field name, an action list for the
 * empty case, an action list for the unlimited case, and a list of items, all mapped from XML by
 * the annotations. createObject turns this data into a FieldOperateRight built around fieldName.
 * It hands the empty list to IterKit.convert, passes the unlimited list through
 * CollectionKit.newHashSet, and adds each item in list order. copy reassigns both arrays and the
 * item list with CopyUtils results, and equals and hashCode compare the arrays by content.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.StringArrayConverter;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.IterKit;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.right.FieldOperateRight;
import com.valrerio.creater.right.FieldOperateRightItem;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.annotation.OperateRightConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * 根据Field的值配置的操作权限
 */
@OperateRightConfig(namespaceType = NamespaceType.DataNew, author = "dev01", createDate = "2016-11-08", description = "根据Field的值配置的操作权限")
public class FieldOperateRightConfig extends BaseCopyConfig<FieldOperateRightConfig> implements IConfigCreator<IOperateRight> {
    

    //#region 属性值
    @SimpleAttribute
    private String fieldName;

    /**
     * 当数字为空时,可做的操作
     */
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    @TypeConverter(StringArrayConverter.class)
    private String[] empty;

    /**
     *  不限制操作权限
     */
    @SimpleElement(namespaceType = NamespaceType.DataNew, localName = "Unlimit")
    @TypeConverter(StringArrayConverter.class)
    private String[] unLimit;

    /**
     *  配置项
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Item", useConstructor = true, objectType = FieldOperateRightItem.class)
    private ArrayList<FieldOperateRightItem> items;

    /**
     *  字段名称
     */
    public final String getFieldName() {
        return this.fieldName;
    }

    protected final void setFieldName(String value) {
        this.fieldName = value;
    }

    /**
     *  当数字为空时,可做的操作
     */
    public final String[] getEmpty() {
        return this.empty;
    }

    protected final void setEmpty(String[] value) {
        this.empty = value;
    }

    /**
     *  配置项
     */
    public final ArrayList<FieldOperateRightItem> getItems() {
        return this.items;
    }

    protected final void setItems(ArrayList<FieldOperateRightItem> value) {
        this.items = value;
    }

    //#endregion

    /**
     * 不限制操作权限
     */
    public String[] getUnLimit() {
        return unLimit;
    }

    //#region 创建对象

    /**
     * 创建对象
     */
    @Override
    public IOperateRight createObject(Object... aobj) {
        // The field name is fixed at construction, while the empty rights, the unlimited rights
        // and the items are applied afterwards through setters and addItem.
        FieldOperateRight right = new FieldOperateRight(fieldName);
        right.setEmptyRights(IterKit.convert(empty));
        right.setUnLimitRights(CollectionKit.newHashSet(getUnLimit()));
        // items is null when no Item element was read, so the loop is guarded; the right is then
        // returned with only the empty and unlimited settings applied.
        if (items != null) {
            // Items are added one by one in list order.
            for (FieldOperateRightItem item : items) {
                right.addItem(item);
            }
        }
        return right;
    }

    @Override
    public FieldOperateRightConfig copy() {
        // super.copy creates the new instance; the two arrays and the item list are then
        // reassigned with CopyUtils results instead of keeping whatever references super.copy
        // left.
        FieldOperateRightConfig fieldOperateRightConfig = super.copy();
        fieldOperateRightConfig.items = CopyUtils.copyCollection(items);
        fieldOperateRightConfig.unLimit = CopyUtils.copyArray(unLimit);
        fieldOperateRightConfig.empty = CopyUtils.copyArray(empty);
        return fieldOperateRightConfig;
    }
    //#endregion


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FieldOperateRightConfig that = (FieldOperateRightConfig) o;
        // Arrays.equals compares the string arrays element by element, so two configs holding
        // distinct arrays with the same entries are equal; items use the list's own equals.
        return Objects.equals(fieldName, that.fieldName) &&
                Arrays.equals(empty, that.empty) &&
                Arrays.equals(unLimit, that.unLimit) &&
                Objects.equals(items, that.items);
    }

    @Override
    public int hashCode() {
        // Folds the content hashes of both arrays into the hash of fieldName and items, so the
        // same fields equals compares feed the hash; changing one entry in unLimit changes the
        // last term.
        int result = Objects.hash(fieldName, items);
        result = 31 * result + Arrays.hashCode(empty);
        result = 31 * result + Arrays.hashCode(unLimit);
        return result;
    }
}

/*
 * Configures an operate right whose rules are JuelOperateRightItem entries. It also holds a
 * combine-all flag, an action list for the empty case and an unlimited list, all read from XML.
 * createObject builds a JuelOperateRight, passes the flag, turns each non-null array into a set
 * through CollectionKit.newHashSet, and adds the items in list order. An array left null is simply
 * not set on the right. copy reassigns both arrays and the item list with CopyUtils results, and
 * equals and hashCode compare the arrays by content.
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
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.JuelOperateRight;
import com.valrerio.creater.right.JuelOperateRightItem;
import com.valrerio.creater.right.annotation.OperateRightConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * 操作权限对象
 */
@OperateRightConfig(namespaceType = NamespaceType.DataNew, author = "dev02", createDate = "2018-02-02", description = "执行juel获取权限")
public class JuelOperateRightConfig extends BaseCopyConfig<JuelOperateRightConfig> implements IConfigCreator<IOperateRight> {

    // #region 属性值
    /**
     * 是否合并所有规则
     */
    @SimpleAttribute
    private boolean combineAll;

    /**
     * 当数字为空时,可做的操作
     */
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    @TypeConverter(StringArrayConverter.class)
    private String[] empty;


    /**
     * 是否无条件就拥有权限的角色
     */
    @SimpleElement(namespaceType = NamespaceType.DataNew, localName = "Unlimit")
    @TypeConverter(StringArrayConverter.class)
    private String[] unLimit;

    /**
     * 配置项
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Item", useConstructor = true, objectType = JuelOperateRightItem.class)
    private ArrayList<JuelOperateRightItem> items;
    // #endregion

    /*** 当数字为空时,可做的操作 */
    public final String[] getEmpty() {
        return empty;
    }

    protected final void setEmpty(String[] empty) {
        this.empty = empty;
    }

    /**
     * 使用此角色判断就无条件拥有权限
     */
    public String[] getUnLimit() {
        return unLimit;
    }

    /**
     *  配置项
     */
    public final ArrayList<JuelOperateRightItem> getItems() {
        return items;
    }

    protected final void setItems(ArrayList<JuelOperateRightItem> value) {
        items = value;
    }
    /**
     * 是否合并所有规则
     */
    public boolean isCombineAll() {
        return combineAll;
    }

    //#region 创建对象

    /**
     * 创建权限操作对象
     */
    @Override
    public IOperateRight createObject(Object... aobj) {
        // The right is created with no arguments and configured entirely through setters and
        // addItem.
        JuelOperateRight right = new JuelOperateRight();
        // combineAll is passed through unchanged; how the item rules are merged is left to
        // JuelOperateRight.
        right.setCombineAll(isCombineAll());
        // This null check skips the setter when the element was absent. For example, a config with
        // no Empty element leaves the right's empty rights untouched, and the Unlimit check below
        // works the same way.
        if(this.getEmpty() != null){
            right.setEmptyRights(CollectionKit.newHashSet(this.getEmpty()));
        }
        if(this.getUnLimit() != null){
            right.setUnLimitRights(CollectionKit.newHashSet(this.getUnLimit()));
        }
        // items is null when no Item element was read, so the loop is guarded; otherwise items are
        // added in list order.
        if (this.items != null) {
            for (JuelOperateRightItem item : this.items) {
                right.addItem(item);
            }
        }
        return right;
    }

    @Override
    public JuelOperateRightConfig copy() {
        // super.copy creates the new instance; both arrays and the item list are then reassigned
        // with CopyUtils results.
        JuelOperateRightConfig juelOperateRightConfig = super.copy();
        juelOperateRightConfig.empty = CopyUtils.copyArray(empty);
        juelOperateRightConfig.unLimit = CopyUtils.copyArray(unLimit);
        juelOperateRightConfig.items = CopyUtils.copyCollection(items);
        return juelOperateRightConfig;
    }
    //#endregion


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        JuelOperateRightConfig that = (JuelOperateRightConfig) o;
        // Arrays.equals compares the string arrays element by element, so distinct arrays with the
        // same entries count as equal.
        return combineAll == that.combineAll &&
                Arrays.equals(empty, that.empty) &&
                Arrays.equals(unLimit, that.unLimit) &&
                Objects.equals(items, that.items);
    }

    @Override
    public int hashCode() {
        // Folds the content hashes of both arrays into the hash of combineAll and items, which
        // covers the same fields equals compares.
        int result = Objects.hash(combineAll, items);
        result = 31 * result + Arrays.hashCode(empty);
        result = 31 * result + Arrays.hashCode(unLimit);
        return result;
    }
}

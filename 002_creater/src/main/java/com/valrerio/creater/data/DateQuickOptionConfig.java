/*
 * Holds the list of quick date choices read from configuration, each an OptionType element mapped
 * to a DateQuickOptionItem, and supports copying and value equality over that list.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 日期快速选择
 */
public class DateQuickOptionConfig extends BaseCopyConfig<DateQuickOptionConfig> {
    /**
     * 日期快速选择
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, collectionType = ArrayList.class,
            objectType = DateQuickOptionItem.class, localName = "OptionType")
    private List<DateQuickOptionItem> items;

    /**
     * 日期快速选择
     */
    public List<DateQuickOptionItem> getItems() {
        return items;
    }

    @Override
    public DateQuickOptionConfig copy() {
        // super.copy produces the base copy, and the items reference is then replaced by the
        // result of CopyUtils.copyCollection.
        DateQuickOptionConfig res = super.copy();
        res.items = CopyUtils.copyCollection(items);
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DateQuickOptionConfig that = (DateQuickOptionConfig) o;
        // Equality and hash depend only on items, so two configs with equal lists compare equal.
        return Objects.equals(items, that.items);
    }

    @Override
    public int hashCode() {
        return Objects.hash(items);
    }
}

/*
 * Configuration item that names one DateQuickSearchType, read from a simple attribute, with copy
 * support and equality based on that type alone.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class DateQuickOptionItem extends BaseCopyConfig<DateQuickOptionItem> {
    /**
     * 搜索类型
     */
    @SimpleAttribute
    private DateQuickSearchType type;

    /**
     * 搜索类型
     */
    public DateQuickSearchType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DateQuickOptionItem that = (DateQuickOptionItem) o;
        // Enum constants compare by identity, and two items with a null type are equal.
        return type == that.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type);
    }
}

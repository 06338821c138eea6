/*
 * Holds a button's display type, which is read as an optional attribute or set in code; it stays
 * null until one of those assigns it.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 操作按钮的样式
 */
public class OperatorStyle extends BaseCopyConfig<OperatorStyle> {
    /**
     * 按钮的显示类型
     */
    @SimpleAttribute
    private DisplayType displayType;

    /**
     * 获取按钮的显示类型
     *
     * @return 显示类型
     */
    public DisplayType getDisplayType() {
        return displayType;
    }

    /**
     * 设置按钮的显示类型
     *
     * @param displayType 显示类型
     */
    public void setDisplayType(DisplayType displayType) {
        this.displayType = displayType;
    }

    /**
     * Two styles are equal when their display types are the same enum constant or both null;
     * hashCode follows the same rule.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OperatorStyle that = (OperatorStyle) o;
        return displayType == that.displayType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayType);
    }
}

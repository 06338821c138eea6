/*
 * Holds the serialized opened and selected flags of a tree node. Both flags are plain booleans
 * that default to false and are read and written through final accessors.
 */
package com.valrerio.creater.data.tree;

import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.SimpleAttribute;

public class TreeNodeState {
    @SimpleAttribute(namingRule = NamingRule.Camel)
    private boolean opened;
    @SimpleAttribute(namingRule = NamingRule.Camel)
    private boolean selected;

    public final boolean isOpened() {
        return opened;
    }

    public final void setOpened(boolean opened) {
        this.opened = opened;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
}

/*
 * Event arguments that carry a registration name fixed at construction and a registration item
 * that can be set later; getRegItem returns null until setRegItem is called.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.EventArgs;

/**
 * 注册项的事件参数
 */
public class RegItemEventArgs extends EventArgs {

    //序列化的ID
    private static final long serialVersionUID = 1L;

    private final String regName;
    private BaseRegItem regItem;

    public RegItemEventArgs(String regName) {
        this.regName = regName;
    }

    public final BaseRegItem getRegItem() {
        return regItem;
    }

    public final void setRegItem(BaseRegItem regItem) {
        this.regItem = regItem;
    }

    public final String getRegName() {
        return regName;
    }
}

/*
 * Carries event data for looking up a registration item. The registration name is fixed at
 * construction. The item starts null and is filled in through setRegItem, so getRegItem returns
 * null until a handler sets it.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.impl.BaseRegItem;

/**
 * 获取注册项事件参数 事件参数
 */
public class RegItemEventArgs extends EventArgs {
    private static final long serialVersionUID = -7307128147053058364L;
    /**
     * 注册名称
     */
    private final String regName;
    private BaseRegItem regItem;

    /**
     * 初始化<see cref="RegItemEventArgs"/>类的新实例
     *
     * @param regName 注册名称
     */
    public RegItemEventArgs( String regName) {
        this.regName = regName;
    }

    /**
     * 获取注册名称
     */
    public final String getRegName() {
        return this.regName;
    }

    /**
     * 获取注册对象
     */
    public final BaseRegItem getRegItem() {
        return this.regItem;
    }

    /**
     * 设置注册对象
     */
    public final void setRegItem( BaseRegItem value) {
        this.regItem = value;
    }
}

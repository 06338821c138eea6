/*
 * Pairs a module initialization object, created once from its class at construction, with a sort
 * order that is exposed through IOrder.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.IModuleInitialization;
import com.valrerio.core.sys.ObjectUtil;

/// 命名空间：com.valrerio.core.sys.impl
/// 说明： 初始化数据
public class InitializationData implements IOrder {
    private final IModuleInitialization initialization;
    private final int order;

    /**
     * The instance is created here, not on first use, so each InitializationData holds its own
     * initialization object.
     */
    public InitializationData(Class<? extends IModuleInitialization> initialization , int order ) {
     this.initialization = ObjectUtil.newInstance2( initialization );
     this.order = order;
    }

    public final IModuleInitialization getInitialization() {
        return this.initialization;
    }

    public final int getOrder() {
        return this.order;
    }
}

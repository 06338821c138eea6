/*
 * Creates operation rights by looking up a registered name. The only code here is the constructor,
 * which fixes the plug-in factory name that RegFactoryConfig is given for every instance.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.annotation.OperateRightConfig;
import com.valrerio.creater.sys.RegFactoryConfig;

/**
 * 根据配置的注册名实例化操作权限
 */
@OperateRightConfig(namespaceType = NamespaceType.DataNew,
        author = "author-b",
        createDate = "2016-11-09",
        description = "根据配置的注册名实例化操作权限"
)
public class RegOperateRightConfig extends RegFactoryConfig<IOperateRight, RegOperateRightConfig> {

    public RegOperateRightConfig() {
        super("__dn_plugin_operate_right_plug_in_factory");
    }
}

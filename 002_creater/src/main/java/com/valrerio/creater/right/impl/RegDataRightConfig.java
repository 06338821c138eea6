/*
 * Config that creates a data right by its registered name; it only passes the data-right factory's
 * name to the base registry-factory config.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.right.DataRightPlugInFactory;
import com.valrerio.creater.right.IDataRight;
import com.valrerio.creater.right.annotation.DataRightConfig;
import com.valrerio.creater.sys.RegFactoryConfig;

/**
 * 根据配置的注册名实例化数据权限（{@link com.valrerio.creater.right.annotation.DataRight} 注册的插件）
 */
@DataRightConfig(namespaceType = NamespaceType.DataNew,
        description = "根据配置的注册名实例化数据权限"
)
public class RegDataRightConfig extends RegFactoryConfig<IDataRight, RegDataRightConfig> {

    public RegDataRightConfig() {
        super(DataRightPlugInFactory.NAME);
    }
}

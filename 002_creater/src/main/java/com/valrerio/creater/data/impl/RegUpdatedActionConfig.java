/*
 * Configures a BaseUpdatedAction created through the plug-in factory whose name the constructor
 * hands to RegFactoryConfig; all other behaviour is inherited.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.annotation.UpdatedActionConfig;
import com.valrerio.creater.sys.RegFactoryConfig;

/**
 * 注册的后处理工厂信息的配置类
 *
 */
@ObjectContext
@UpdatedActionConfig(createDate = "2017-04-28", namespaceType = NamespaceType.DataNew, author = "devB", description="根据配置的注册名实例化UpdatedAction")
public class RegUpdatedActionConfig extends RegFactoryConfig<BaseUpdatedAction,RegUpdatedActionConfig> {

	public RegUpdatedActionConfig(){
		// The factory name is fixed here, so every instance looks up actions in the same factory.
		super("__dn_plugin_updated_action_plugin_factory");
	}
}

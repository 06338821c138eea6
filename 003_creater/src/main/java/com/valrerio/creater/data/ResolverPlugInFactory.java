/*
 * Code plug-in factory identified by NAME; registration and lookup are inherited unchanged from
 * BasePlugInFactory.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BasePlugInFactory;

/**
 * 管理IDataResolve的插件工厂
 */
public class ResolverPlugInFactory extends BasePlugInFactory {
	public static final String NAME = "__dn_plugin_resolver_plug_in_factory";

	public static final String DESCRIPTION = "数据表存取对象的插件工厂";

	public ResolverPlugInFactory() {
		super(NAME, DESCRIPTION);
	}
}

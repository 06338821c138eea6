/*
 * Code plug-in factory for data sources, keyed by NAME; it adds no behaviour to BasePlugInFactory.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BasePlugInFactory;

public class SourcePlugInFactory extends BasePlugInFactory {

	public static final String NAME = "__dn_plugin_source_factory";

	public static final String DESCRIPTION = "数据源的插件工厂";

	public SourcePlugInFactory() {
		super(NAME, DESCRIPTION);
	}
}

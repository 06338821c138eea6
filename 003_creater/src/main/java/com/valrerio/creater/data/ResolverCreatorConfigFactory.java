/*
 * XML configuration factory identified by NAME and DESCRIPTION; all of its behaviour comes from
 * BaseXmlConfigFactory.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseXmlConfigFactory;

/**
 * 配置IDataResolverCreator配置插件工厂
 */
public class ResolverCreatorConfigFactory extends BaseXmlConfigFactory {
	public static final String NAME = "__dn_xml_resolver_creator_config_factory";

	public static final String DESCRIPTION = "创建TableResolver的配置插件工厂";

	public ResolverCreatorConfigFactory() {
		super(NAME, DESCRIPTION);
	}
}

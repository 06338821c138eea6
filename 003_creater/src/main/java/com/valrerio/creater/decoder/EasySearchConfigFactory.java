/*
 * XML configuration plugin factory for EasySearch; it only hands its fixed name and description to
 * BaseXmlConfigFactory.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.BaseXmlConfigFactory;

public class EasySearchConfigFactory extends BaseXmlConfigFactory {
	public static final String NAME = "__dn_xml_easy_search_config_factory";
	public static final String DESCRIPTION = "EasySearch的配置插件工厂";

	public EasySearchConfigFactory() {
		super(NAME, DESCRIPTION);
	}
}

/*
 * XML configuration factory for data sources, keyed by NAME, with its behaviour inherited from
 * BaseXmlConfigFactory.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseXmlConfigFactory;

public class SourceConfigFactory extends BaseXmlConfigFactory {
	public static final String NAME = "__dn_xml_source_factory";

	public static final String DESCRIPTION = "数据源的配置插件工厂";

	public SourceConfigFactory() {
		super(NAME, DESCRIPTION);
	}
}

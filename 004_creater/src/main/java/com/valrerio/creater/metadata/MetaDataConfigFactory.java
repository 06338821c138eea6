/*
 * Configures BaseXmlConfigFactory with a fixed name and description for metadata XML
 * configuration.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.BaseXmlConfigFactory;

/**
 * MetaData的XML配置插件工厂
 */
public class MetaDataConfigFactory extends BaseXmlConfigFactory {
	public static final String NAME = "_datanew_xml_metadata";
	public static final String DESCRIPTION = "MetaData的配置插件工厂";

	public MetaDataConfigFactory() {
		super(NAME, DESCRIPTION);
	}
}

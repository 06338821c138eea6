/*
 * XML config plugin factory for field display settings, registered with BaseXmlConfigFactory under
 * a fixed name and description.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseXmlConfigFactory;

/**
 * 字段Display的配置插件工厂.
 */
public class CoreDisplayConfigFactory extends BaseXmlConfigFactory {
	/**
	 * 插件工厂名称.
	 */
	public static final String NAME = "__dn_xml_core_display_config_factory";

	/**
	 * 插件描述信息.
	 */
	public static final String DESCRIPTION = "字段Display的配置插件工厂";

	/**
	 * 创建字段Display的配置插件工厂.
	 */
	public CoreDisplayConfigFactory() {
		super(NAME, DESCRIPTION);
	}

}

/*
 * Registers an XML configuration factory for decorating display settings by passing its fixed name
 * and description to BaseXmlConfigFactory.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseXmlConfigFactory;

/**
 * 装饰Display的配置插件工厂
 * 
 */
public class DecorateDisplayConfigFactory extends BaseXmlConfigFactory {

	/** 名称 */
	public static final String NAME = "__dn_xml_decorate_display_config_factory";

	/** 描述 */
	public static final String DESCRIPTION = "装饰Display的配置插件工厂";

	/**
	 * 构造函数
	 */
	public DecorateDisplayConfigFactory() {
		super(NAME, DESCRIPTION);
	}
}

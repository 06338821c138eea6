/*
 * Registers an XML config factory under a fixed name and description; OperatorsConfigAttribute
 * reports the same name as its factory.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.BaseXmlConfigFactory;

/**
 * 操作权限和操作符配置的配置插件工厂
 *
 */
public class OperatorsConfigFactory extends BaseXmlConfigFactory {
	public static final String NAME = "__dn_xml_operators_config_factory";
	public static final String DESCRIPTION = "操作权限和操作符配置的配置插件工厂";
	
	public OperatorsConfigFactory() {
		super(NAME, DESCRIPTION);
	}
}

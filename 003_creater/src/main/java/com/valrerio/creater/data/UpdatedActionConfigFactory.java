/*
 * Registers the XML config factory for updated actions by passing its fixed name and description
 * to BaseXmlConfigFactory.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseXmlConfigFactory;

/** 创建UpdatedAction的配置插件工厂
*/
public class UpdatedActionConfigFactory extends BaseXmlConfigFactory {
	public static final String NAME = "__dn_xml_updated_action_config_factory";
    public static final String DESCRIPTION = "创建UpdatedAction的配置插件工厂";
	/**
	 * 构造函数
	 */
	public UpdatedActionConfigFactory(){
		super(NAME,DESCRIPTION);
	}
}

/*
 * Plugin factory for field-validation XML configuration. It only hands its fixed name and
 * description constants to BaseXmlConfigFactory.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.BaseXmlConfigFactory;

/**
 * 字段校验的配置插件工厂
 *
 */
public class ConstraintConfigFactory extends BaseXmlConfigFactory {
	public final static String NAME = "__dn_xml_constraint_config_factory";
	public final static String DESCRIPTION = "字段校验的配置插件工厂";

	public ConstraintConfigFactory() {
		super(NAME, DESCRIPTION);
	}
}

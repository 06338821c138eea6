/*
 * Defines an XML-backed config factory for form access verification with a fixed name and
 * description.
 */
package com.valrerio.creater.verify;

import com.valrerio.core.sys.BaseXmlConfigFactory;

/**
 * 表单访问权限配置工厂
 *
 *
 */
public class AccessibleVerificationConfigFactory extends BaseXmlConfigFactory {

	/**
	 * Attribute classes return this constant from getFactoryName to refer to this factory.
	 */
	public static final String NAME = "__dn_xml_accessible_verification_config_factory";

	public static final String DESCRIPTION = "表单访问权限配置工厂";

	public AccessibleVerificationConfigFactory() {
		super(NAME, DESCRIPTION);
	}

}

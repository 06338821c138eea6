/*
 * Registers the XML configuration factory for operation rights under the fixed NAME and
 * DESCRIPTION passed to BaseXmlConfigFactory.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.BaseXmlConfigFactory;

/**
 * 操作权限的配置插件工厂
 */
public class OperateRightConfigFactory extends BaseXmlConfigFactory {

    public static final String NAME = "__dn_xml_operate_right_config_factory";
    public static final String DESCRIPTION = "操作权限的配置插件工厂";

    public OperateRightConfigFactory() {
        super(NAME, DESCRIPTION);
    }

}

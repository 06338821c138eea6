/*
 * Registers the XML configuration factory for operators, the definitions OperatorConfig describes,
 * under the fixed NAME and DESCRIPTION passed to BaseXmlConfigFactory.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.BaseXmlConfigFactory;

/**
 * 操作符的配置插件工厂
 */
public class OperatorConfigFactory extends BaseXmlConfigFactory {

    public static final String NAME = "__dn_xml_operator_config_factory";
    public static final String DESCRIPTION = "操作符的配置插件工厂";

    /**
     * 创建 OperatorConfigFactory 的实例
     */
    public OperatorConfigFactory() {
        super(NAME, DESCRIPTION);
    }

}

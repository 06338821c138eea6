/*
 * Registers the XML configuration factory for condition settings under a fixed name and
 * description, passing both to BaseXmlConfigFactory.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.BaseXmlConfigFactory;

public class ConditionConfigFactory extends BaseXmlConfigFactory {
    public static final String NAME = "__dn_xml_condition_config_factory";
    public static final String DESCRIPTION = "条件判定的配置插件工厂";

    public ConditionConfigFactory() {
        super(NAME, DESCRIPTION);
    }
}

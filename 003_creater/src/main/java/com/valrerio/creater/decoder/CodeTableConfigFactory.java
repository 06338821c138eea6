/*
 * Registers an XML configuration factory by passing a fixed name and description to
 * BaseXmlConfigFactory.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.BaseXmlConfigFactory;

public class CodeTableConfigFactory extends BaseXmlConfigFactory
{
    public final static String NAME = "__dn_xml_code_table_config_factory";
    public final static String DESCRIPTION = "代码表的配置插件工厂";
    public CodeTableConfigFactory()
    {
        super(NAME, DESCRIPTION);
    }

}

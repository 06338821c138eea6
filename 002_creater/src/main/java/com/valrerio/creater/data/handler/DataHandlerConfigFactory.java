/*
 * Registers the XML config factory under NAME, which EditDataHandlerItem names in the
 * DynamicElement annotation on its handler creator.
 */
package com.valrerio.creater.data.handler;

import com.valrerio.core.sys.BaseXmlConfigFactory;

public class DataHandlerConfigFactory extends BaseXmlConfigFactory {
    public static final String NAME = "__dn_xml_data_handler_config_factory";
    public static final String DESCRIPTION = "字段数据处理的配置插件工厂";

    public DataHandlerConfigFactory(){
        super(NAME,DESCRIPTION);
    }
}

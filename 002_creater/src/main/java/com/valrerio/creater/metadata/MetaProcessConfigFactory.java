/*
 * Registers an XML configuration factory under a fixed name and description, which are handed to
 * the base factory constructor.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.BaseXmlConfigFactory;

public class MetaProcessConfigFactory extends BaseXmlConfigFactory {

    public static final String NAME = "__dn_xml_meta_process_config_factory";

    public static final String DESCRIPTION = "元数据进行二次重载配置工厂";

    public MetaProcessConfigFactory() {
        super(NAME, DESCRIPTION);
    }


}

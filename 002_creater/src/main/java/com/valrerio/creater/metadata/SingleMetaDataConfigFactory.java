/*
 * Registers an XML config factory under the fixed NAME with an empty description;
 * BaseMDSingleMetaDataConfig names it through NAME as the factory for its metaData element.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.BaseXmlConfigFactory;

/**
 * 单表定义Xml配置工厂。
 *
 */
public class SingleMetaDataConfigFactory extends BaseXmlConfigFactory {
    /**
     * 名称
     */
    public static final String NAME = "__dn_xml_single_meta_data_config_factory";
    /**
     * 描述
     */
    public static final String DESCRIPTION = "";

    public SingleMetaDataConfigFactory() {
        super(NAME, DESCRIPTION);
    }
}

/*
 * Gives the XML config factory for search plugins its registration NAME and description through
 * the base factory constructor.
 */
package com.valrerio.creater.data.listsearch.searchplugin;

import com.valrerio.core.sys.BaseXmlConfigFactory;

public class SearchPluginConfigFactory extends BaseXmlConfigFactory {
    public static final String NAME = "__dn_xml_search_plugin_config_factory";
    public static final String DESCRIPTION = "查询策略的配置插件工厂";

    public SearchPluginConfigFactory() {
        super(NAME,DESCRIPTION);
    }
}

/*
 * Declares an XML config factory whose identity is NAME and DESCRIPTION. The constructor hands
 * both to BaseXmlConfigFactory and adds nothing else.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseXmlConfigFactory;

public class ExpandDataConfigFactory extends BaseXmlConfigFactory {

  public static final String NAME = "__dn_xml_expand_data_config_factory";

  public static final String DESCRIPTION = "创建UpdatedAction的配置插件工厂";

  public ExpandDataConfigFactory() {
    super(NAME, DESCRIPTION);
  }
}

/*
 * Defines an XML config factory whose fixed name and description constants are passed to the
 * BaseXmlConfigFactory constructor.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.BaseXmlConfigFactory;

/**
 * 单表scheme的配置插件工厂类
 */
public class TableSchemeConfigFactory extends BaseXmlConfigFactory {

  public static final String NAME        = "__dn_xml_table_scheme_config_factory";
  public static final String DESCRIPTION = "单表Scheme的配置插件工厂";

  public TableSchemeConfigFactory() {
    super(NAME, DESCRIPTION);
  }
}

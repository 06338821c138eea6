/*
 * Supplies BaseXmlConfigFactory with a name and description distinct from the plain table scheme
 * factory's, both fixed as public constants.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.BaseXmlConfigFactory;

/**
 * 单表scheme扩展的配置插件工厂类
 */
public class TableSchemeExConfigFactory extends BaseXmlConfigFactory {

  public static final String NAME        = "__dn_xml_table_scheme_ex_type_config_factory";
  public static final String DESCRIPTION = "单表Scheme扩展的配置插件工厂";

  public TableSchemeExConfigFactory() {
    super(NAME, DESCRIPTION);
  }

}

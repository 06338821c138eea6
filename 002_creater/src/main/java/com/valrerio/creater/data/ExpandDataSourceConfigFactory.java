/*
 * Declares the XML config factory for data expansion. It only passes its fixed NAME and
 * DESCRIPTION to BaseXmlConfigFactory.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseXmlConfigFactory;

/**
 * 数据扩展选择按钮的配置插件工厂
 *
 */
public class ExpandDataSourceConfigFactory extends BaseXmlConfigFactory {

  /**
   * This identifier string is what the base factory receives as its name.
   */
  public static final String NAME = "__dn_xml_expand_data_creator_config_factory";

  public static final String DESCRIPTION = "创建数据扩展机制的工厂";

  public ExpandDataSourceConfigFactory() {
    super(NAME, DESCRIPTION);
  }
}

/*
 * Defines a search configuration whose table schema is built from the dataXml attribute.
 * createSchema passes that value to CreaterDataXml.create. equals and hashCode extend the base
 * class versions with dataXml. The base class name is fixed as CreaterEasySearch.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.CreaterDataXml;
import com.valrerio.creater.decoder.annotation.EasySearchConfig;
import com.valrerio.creater.metadata.ITableSchemeEx;

/**
 * 支持HappyCreater的DataXml的EasySearch配置
 *
 */
@EasySearchConfig(namespaceType = NamespaceType.DataNew, createDate = "2014-02-07", author = "RST",
    description = "支持HappyCreater的DataXml的EasySearch配置")
public class CreaterEasySearchConfig extends BaseEasySearchConfig<CreaterEasySearchConfig> {
  public static final String BASE_CLASS = "CreaterEasySearch";
  @SimpleAttribute private String dataXml;
  
  @Override
  public ITableSchemeEx createSchema() {
    // The schema is created anew on every call, and nothing is cached here.
    return CreaterDataXml.create(this.dataXml);
  }

  public final String getDataXml() {
    return dataXml;
  }

  public String getBaseClass() {
    return BASE_CLASS;
  }

  
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }

    CreaterEasySearchConfig config = (CreaterEasySearchConfig) o;

    // Null-safe: two configs whose dataXml is null on both sides compare equal on this field.
    return dataXml != null ? dataXml.equals(config.dataXml) : config.dataXml == null;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mixes dataXml into the base hash with the multiplier 31, with null contributing 0, which
    // matches the null handling in equals.
    result = 31 * result + (dataXml != null ? dataXml.hashCode() : 0);
    return result;
  }
}

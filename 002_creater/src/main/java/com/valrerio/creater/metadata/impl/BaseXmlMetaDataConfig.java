/*
 * Single-table metadata config whose source scheme comes from a dataXml attribute.
 * createSourceScheme passes that attribute to CreaterDataXml, along with the table name when one
 * is set. createTableScheme wraps the scheme in a MetaDataTableScheme, using a field processor
 * taken from the application's base variables. Equality adds dataXml to the base comparison.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.CreaterDataXml;
import com.valrerio.creater.metadata.ITableSchemaMetadataFieldProcessorEx;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.valrerio.creater.metadata.MetaDataTableScheme;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

public class BaseXmlMetaDataConfig<T extends BaseXmlMetaDataConfig> extends
    BaseSingleMetaDataConfig<T> {

  @SimpleAttribute
  protected String dataXml;

  @Override
  public MetaDataTableScheme createTableScheme(ITableSchemeEx sourceScheme,
      IInputData inputData) {
    return new MetaDataTableScheme(sourceScheme, inputData, this,
        BaseApplication.getBase().getBaseVariable()
            .getTypedInitObject(ITableSchemaMetadataFieldProcessorEx.class));
  }

  @Override
  public ITableSchemeEx createSourceScheme(IInputData inputData) {
    // Guava's Strings.isNullOrEmpty sends both null and "" to the one-argument create, so an empty
    // table name acts like an unset one.
    return (Strings.isNullOrEmpty(this.tableName) ? CreaterDataXml.create(this.dataXml)
        : CreaterDataXml.create(this.dataXml, this.tableName));
  }

  @Override
  public T copy() {
    return super.copy();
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

    BaseXmlMetaDataConfig<?> that = (BaseXmlMetaDataConfig<?>) o;

    return dataXml != null ? dataXml.equals(that.dataXml) : that.dataXml == null;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Folds dataXml into the base hash with the usual 31 multiplier; a null dataXml adds 0.
    result = 31 * result + (dataXml != null ? dataXml.hashCode() : 0);
    return result;
  }
}

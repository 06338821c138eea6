/*
 * Configures the data source for a single table's insert page at GET time, as its annotation
 * describes. createObject wraps this config in a SingleDbInsertSource and ignores its arguments.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.SingleDbInsertSource;
import com.valrerio.creater.sys.ISource;

import java.util.Objects;

@SourceConfig(namespaceType = NamespaceType.DataNew, author = "dev-d", createDate = "2016-12-05", description = "提供对单表的Insert在Get的时候的数据源")
public class SingleDbInsertSourceConfig extends BaseResolverConfig<SingleDbInsertSourceConfig> implements IEditDbConfig, ISingleResolverConfig {

  @SimpleAttribute
  private boolean useMetaData;

  public SingleDbInsertSourceConfig() {

  }

  @Override
  public ISource createObject(Object... args) {
    return new SingleDbInsertSource(this);
  }

  @Override
  public final boolean isUseMetaData() {
    return useMetaData;
  }

  @Override
  public TableDataConstraintConfig getTableDataConstraint() {
    // Always null; this config supplies no table data constraint.
    return null;
  }

  @Override
  public SingleDbInsertSourceConfig copy() {
    return super.copy();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || this.getClass() != o.getClass()) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }

    SingleDbInsertSourceConfig that = (SingleDbInsertSourceConfig) o;
    // After the base comparison, only the metadata flag tells two configs apart; hashCode combines
    // that same flag with the base hash.
    return this.useMetaData == that.useMetaData;
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), this.useMetaData);
  }
}

/*
 * Configures delete sources for one table. At creation time it chooses between a single delete
 * source and a multiple delete source, based on the request's query string.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.SingleDbDeleteSource;
import com.valrerio.creater.data.source.SingleDbMultipleDeleteSource;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;

import java.util.Objects;

@SourceConfig(namespaceType= NamespaceType.DataNew,author = "dev-c",createDate ="2014-01-06",description = "提供对单表的Delete数据源")
public class SingleDbDeleteSourceConfig extends BaseResolverConfig<SingleDbDeleteSourceConfig> implements IEditDbConfig {

    private boolean useMetaData;

    public SingleDbDeleteSourceConfig() {

    }

    @Override
    public ISource createObject(Object... args) {
      // The choice needs an IInputData as the first argument; with no arguments, or any other
      // first argument, the single delete source is built.
      if (args.length > 0 && args[0] instanceof IInputData) {
        IInputData input = (IInputData) args[0];
        String str = input.getQueryString().get("mulDel");
        // Only the exact value "1" selects multiple delete. For example mulDel=1 gives
        // SingleDbMultipleDeleteSource, while mulDel=true, an empty value or a missing parameter
        // gives SingleDbDeleteSource; putting the constant first means a null value needs no
        // check.
        if ("1".equals(str)) {
          return new SingleDbMultipleDeleteSource(this);
        } else {
          return new SingleDbDeleteSource(this);
        }
      }
      return new SingleDbDeleteSource(this);
    }

    @Override
    public final boolean isUseMetaData() {
        return useMetaData;
    }

    @Override
    public TableDataConstraintConfig getTableDataConstraint() {
        // Always null: this config supplies no table data constraint.
        return null;
    }

    @Override
    public SingleDbDeleteSourceConfig copy() {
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

        SingleDbDeleteSourceConfig that = (SingleDbDeleteSourceConfig) o;
        return this.useMetaData == that.useMetaData;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), this.useMetaData);
    }
}

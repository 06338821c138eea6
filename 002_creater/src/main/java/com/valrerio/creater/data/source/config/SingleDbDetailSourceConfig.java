/*
 * Configures the detail data source for a single table, holding a metadata flag and a creator for
 * the detail operator configuration. After reading, onReadObject supplies a default operator
 * config when none was configured, so getDetailOperators returns non-null afterwards. createObject
 * wraps this config in a SingleDbDetailSource. copy, equals and hashCode include the operator
 * creator alongside the base state.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.SingleDbDetailSource;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.right.impl.SimpleDetailOperatorsConfig;
import com.valrerio.creater.sys.ISource;

import java.util.Objects;

/**
 * 对单表的Detail数据源配置
 */
@SourceConfig(namespaceType= NamespaceType.DataNew,author = "dev-d",createDate ="2016-12-09",description = "提供对单表的Detail数据源")
public class SingleDbDetailSourceConfig extends BaseResolverConfig<SingleDbDetailSourceConfig> implements IDetailDbConfig, ISingleResolverConfig, IReadObjectCallback {

  /**
   * 采用后台更新的元数据。
   */
  @SimpleAttribute
  private boolean useMetaData;

  /**
   * 操作符配置的创建器
   */
  @DynamicElement(factoryName = "__dn_xml_operators_config_factory")
  @TagElement(namespaceType = NamespaceType.DataNew)
  private IConfigCreator<IOperatorsConfig> detailOperators;

  @Override
  public void onReadObject() {
    // Only fills the gap: a configured operator creator is kept, and a missing one becomes a
    // SimpleDetailOperatorsConfig, so sources built later never meet a null operator creator.
    if (this.detailOperators == null) {
      this.detailOperators = new SimpleDetailOperatorsConfig<>();
    }
  }

  @Override
  public ISource createObject(Object... args) {
    return new SingleDbDetailSource(this);
  }

  @Override
  public final boolean isUseMetaData() {
    return useMetaData;
  }

  /**
   * 获取用于Detail数据源的约束配置
   */
  @Override
  public TableDataConstraintConfig getTableDataConstraint() {
    // Always null; no constraint is configured for detail sources here.
    return null;
  }

  /**
   * 获取用于详细的操作配置
   */
  @Override
  public final IConfigCreator<IOperatorsConfig> getDetailOperators() {
    return this.detailOperators;
  }

  @Override
  public SingleDbDetailSourceConfig copy() {
    SingleDbDetailSourceConfig config = super.copy();
    // The operator creator is replaced with a CopyUtils copy instead of keeping the value
    // super.copy() produced.
    config.detailOperators = CopyUtils.copyObject(detailOperators);
    return config;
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
    SingleDbDetailSourceConfig that = (SingleDbDetailSourceConfig) o;
    return this.useMetaData == that.useMetaData
            && Objects.equals(this.detailOperators, that.detailOperators);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode(), this.useMetaData, this.detailOperators);
  }
}

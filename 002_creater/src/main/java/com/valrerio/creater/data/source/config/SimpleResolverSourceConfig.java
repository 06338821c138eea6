/*
 * Configures a data source that reads a whole table through a TableResolver. The order-by text,
 * caller-info flag, filter SQL item and resolver creator are read from XML, and createObject wraps
 * this config in a SimpleResolverSource, ignoring its arguments. copy() starts from the base copy
 * and replaces the filter and the resolver with CopyUtils copies. equals and hashCode cover all
 * four fields.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.SimpleResolverSource;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.ISource;

import java.util.Objects;

@SourceConfig(namespaceType = NamespaceType.DataNew, author = "dev-b", createDate = "2016-12-28",
    description = "通过TableResolver获取整个表数据，支持解码的数据源")
public class SimpleResolverSourceConfig extends BaseCopyConfig<SimpleResolverSourceConfig>
        implements
      IConfigCreator<ISource> {

  @SimpleAttribute
  protected String orderBy;

  @SimpleAttribute
  protected boolean userCallerInfo;

  @ObjectElement(namespaceType = NamespaceType.DataNew)
  protected JuelConfigItem filterSql;

  /**
   * Built by the named factory from a DataNew tag; no isMultiple flag is set, so a single resolver
   * creator is held.
   */
  @DynamicElement(factoryName = "__dn_xml_resolver_creator_config_factory")
  @TagElement(namespaceType = NamespaceType.DataNew)
  protected IConfigCreator<TableResolver> resolver;

  public final String getOrderBy() {
    return this.orderBy;
  }

  public final boolean isUserCallerInfo() {
    return this.userCallerInfo;
  }

  public final JuelConfigItem getFilterSql() {
    return this.filterSql;
  }

  public final IConfigCreator<TableResolver> getResolver() {
    return this.resolver;
  }

  @Override
  public ISource createObject(Object... args) {
    // Each call passes this same config instance to a new source; args are not used.
    return new SimpleResolverSource(this);
  }

  @Override
  public SimpleResolverSourceConfig copy() {
    SimpleResolverSourceConfig simpleResolverSourceConfig = super.copy();
    // orderBy and userCallerInfo are left as super.copy() set them; only the two object fields are
    // replaced here.
    simpleResolverSourceConfig.filterSql = CopyUtils.copyObject(this.filterSql);
    simpleResolverSourceConfig.resolver = CopyUtils.copyObject(this.resolver);
    return simpleResolverSourceConfig;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || this.getClass() != o.getClass()) {
      return false;
    }
    SimpleResolverSourceConfig that = (SimpleResolverSourceConfig) o;
    return this.userCallerInfo == that.userCallerInfo
            && Objects.equals(this.orderBy, that.orderBy)
            && Objects.equals(this.filterSql, that.filterSql)
            && Objects.equals(this.resolver, that.resolver);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares.
    return Objects.hash(this.orderBy, this.userCallerInfo, this.filterSql, this.resolver);
  }
}

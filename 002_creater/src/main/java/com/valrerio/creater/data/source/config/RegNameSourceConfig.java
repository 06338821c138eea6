/*
 * Creates data sources by registered name through the plugin source factory, whose name is fixed
 * in the constructor. equals and hashCode delegate entirely to RegFactoryConfig, so equality rests
 * only on the state that base class holds.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.RegFactoryConfig;

@SourceConfig(namespaceType = NamespaceType.DataNew, author = "dev-b", createDate = "2016-11-01", description = "根据配置的注册名实例化相应的数据源")
public class RegNameSourceConfig extends RegFactoryConfig<ISource, RegNameSourceConfig> {
  public RegNameSourceConfig() {
    super("__dn_plugin_source_factory");
  }

  @Override
  public boolean equals(Object o) {
    return super.equals(o);
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }
}

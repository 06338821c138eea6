/*
 * Configures a SimpleResolverSource over one table resolver creator, with an optional ordering,
 * filter item and caller-info flag. Unlike the list configs it does not extend BaseDbConfig, so it
 * carries no context, data right or paging. createObject hands this config to a new
 * SimpleResolverSource, which reads the values through the getters; params are ignored.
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
import com.valrerio.creater.sys.ISource;

@SourceConfig(namespaceType = NamespaceType.DataNew, author = "DevA", createDate = "2016-12-28", description = "通过TableResolver获取整个表数据，支持解码的数据源")
public class SimpleResolverSourceConfig implements IConfigCreator<ISource> {

    @SimpleAttribute
    protected String orderBy;
    /**
     * Named userCallerInfo, with getter isUserCallerInfo, whereas EmptySourceConfig calls its flag
     * useCallerInfo.
     */
    @SimpleAttribute
    protected boolean userCallerInfo;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected JuelConfigItem filterSql;
    /**
     * Resolver creator chosen by the named dynamic factory, the same factory the other resolver
     * fields use.
     */
    @DynamicElement(factoryName = "__dn_xml_resolver_creator_config_factory")
    @TagElement(namespaceType = NamespaceType.DataNew)
    protected IConfigCreator<TableResolver> resolver;
    /**
     * 获取当前的排序方式
     */
    public final String getOrderBy() {
        return orderBy;
    }

    public final boolean isUserCallerInfo() {
        return userCallerInfo;
    }

    /**
     * 过滤SQL，初始为空。当要求只列出部份记录时，可以在该属性中指定一个过滤查询条件表达式
     */
    public final JuelConfigItem getFilterSql() {
        return filterSql;
    }

    public final IConfigCreator<TableResolver> getResolver() {
        return resolver;
    }

    @Override
    public ISource createObject(Object... params) {
        return new SimpleResolverSource(this);
    }
}

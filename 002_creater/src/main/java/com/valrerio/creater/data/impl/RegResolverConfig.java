/*
 * Creates a TableResolver by registered name. The required text content of the configuration
 * element is that name. createObject passes it, together with a data source picked from the call
 * arguments, to the plug-in factory registered under the resolver factory name. Equality and
 * hashing rest on content alone.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.PlugInFactoryManager;
import com.valrerio.core.sys.annotation.TextContent;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.annotation.ResolverCreatorConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 根据注册名实例化TableResolver的配置类
 */
@ResolverCreatorConfig(namespaceType = NamespaceType.DataNew, author = "devA", createDate = "2016-12-06", description = "根据配置的注册名实例化TableResolver")
public class RegResolverConfig extends BaseCopyConfig<RegResolverConfig> implements IConfigCreator<TableResolver> {

    /**
     * 配置内容
     */
    @TextContent(required = true)
    private String content;

    /**
     * 获取配置内容
     *
     * @return the content
     */
    public final String getContent() {
        return content;
    }

    /**
     * 设置配置内容
     *
     * @param content the content to set
     */
    protected final void setContent(String content) {
        // Protected access limits changes to subclasses and classes in the same package; final
        // stops subclasses from overriding it.
        this.content = content;
    }

    /**
     * confirmQueryObject locates an IDbDataSource for this config among args; the result is cast,
     * so it must be of that type.
     */
    @Override
    public TableResolver createObject(Object... args) {
        // 解析获取数据源
        IDbDataSource source = (IDbDataSource) ObjectUtil.confirmQueryObject(this, IDbDataSource.class, args);
        // The plug-in result is cast to TableResolver, so a factory entry that yields another type
        // fails here with ClassCastException.
        return (TableResolver) PlugInFactoryManager
                .createInstance("__dn_plugin_resolver_plug_in_factory", content, source);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        RegResolverConfig other = (RegResolverConfig) obj;
        // Only content takes part, matching hashCode below.
        return Objects.equals(content, other.content);
    }

    @Override
    public int hashCode() {
        return Objects.hash(content);
    }
}

/*
 * Creates a TableResolver plug-in whose registered name is the element's text content.
 * createObject finds the data source among its arguments and asks the plug-in factory for the
 * named resolver, passing that source along.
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

/***
 * 根据配置的注册名实例化TableResolver
 */
@ResolverCreatorConfig(namespaceType = NamespaceType.DataNew, author = "DEV",
        createDate = "2016-12-06",
        description = "根据配置的注册名实例化TableResolver")
public class RegResolverConfig implements IConfigCreator<TableResolver> {
    /**
     * 注册名配置
     */
    @TextContent(required = true)
    private String content;

    protected final void setContent(String content) {
        this.content = content;
    }

    public final String getContent() {
        return this.content;
    }

    /**
     * 创建字符串解析中用到的Resolver
     *
     * @param args 参数列表，需包含IDbDataSource
     * @return 内置Resolver
     */
    @Override
    public TableResolver createObject(Object... args) {
        // One of args must be usable as an IDbDataSource; ObjectUtil.confirmQueryObject picks it
        // out.
        IDbDataSource source = (IDbDataSource) ObjectUtil.confirmQueryObject(this, IDbDataSource.class, args);

        // The data source is the only argument handed to the resolver created under the name held
        // in content.
        return (TableResolver) PlugInFactoryManager.createInstance(
                "__dn_plugin_resolver_plug_in_factory",
                this.content,
                new Object[]{source});
    }
}

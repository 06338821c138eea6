/*
 * Turns the text content of an XML element into a data source. createObject ignores its arguments
 * and wraps this config in a new StaticSource.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.TextContent;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.StaticSource;
import com.valrerio.creater.sys.ISource;

/**
 * 配置一段静态文本作为数据源
 */
@SourceConfig(namespaceType = NamespaceType.DataNew, author = "dev_d", createDate = "2016-10-24", description = "配置一段静态文本作为数据源")
public class StaticSourceConfig implements IConfigCreator<ISource> {
    /**
     * Filled from the element's text rather than from an attribute, and read back through
     * getContent.
     */
    @TextContent
    public String content;

    public final String getContent() {
        return content;
    }

    @Override
    public final ISource createObject(Object... args) {
        return new StaticSource(this);
    }
}

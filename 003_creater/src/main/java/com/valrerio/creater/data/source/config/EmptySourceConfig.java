/*
 * Builds an EmptySource, passing only the useCallerInfo flag; nothing else is configured.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.EmptySource;
import com.valrerio.creater.sys.ISource;

/**
 * 空数据源配置
 */
@SourceConfig(namespaceType = NamespaceType.DataNew, author = "DevA", createDate = "2016-10-24", description = "空数据源")
public class EmptySourceConfig implements IConfigCreator<ISource> {

    /**
     * Public as well as having a getter, so it can also be written directly.
     */
    @SimpleAttribute
    public boolean useCallerInfo;

    public final boolean isUseCallerInfo() {
        return useCallerInfo;
    }

    /**
     * Final and ignores params; each call yields a new EmptySource.
     */
    @Override
    public final ISource createObject(Object... params) {
        return new EmptySource(useCallerInfo);
    }
}

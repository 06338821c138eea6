/*
 * Holds the settings for a single table's insert page on a GET request, with one useMetaData
 * attribute. createObject ignores its arguments and returns a new SingleDbInsertSource over this
 * config.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.SingleDbInsertSource;
import com.valrerio.creater.sys.ISource;

/**
 * 对单表的Insert配置
 */
@SourceConfig(namespaceType = NamespaceType.DataNew, author = "dev_b", createDate = "2016-12-05", description = "提供对单表的Insert在Get的时候的数据源")
public class SingleDbInsertSourceConfig extends BaseResolverConfig implements IEditDbConfig, ISingleResolverConfig {
    @SimpleAttribute
    private boolean useMetaData;

    @Override
    public ISource createObject(Object... args) {
        return new SingleDbInsertSource(this);
    }

    @Override
    public final boolean isUseMetaData() {
        return useMetaData;
    }
}

/*
 * Builds the delete source for a single table, choosing per request between single-row and
 * multiple-row delete. createObject reads the mulDel query value from its first argument when that
 * argument is an IInputData, and hands this config to whichever source it picks.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.SingleDbDeleteSource;
import com.valrerio.creater.data.source.SingleDbMultipleDeleteSource;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;

/**
 * 对单表的Delete配置
 */
@SourceConfig(namespaceType = NamespaceType.DataNew, author = "dev_a", createDate = "2014-01-06", description = "提供对单表的Delete数据源")
public class SingleDbDeleteSourceConfig extends BaseResolverConfig implements IEditDbConfig {
    private boolean useMetaData;

    @Override
    public ISource createObject(Object... args) {
        // With no arguments, or with a first argument that is not an IInputData, the single-row
        // delete source is built.
        if (args.length > 0 && args[0] instanceof IInputData) {
            IInputData input = (IInputData) args[0];

            String mulDel = (String) input.getQueryString().apply("mulDel");
            // Only the exact string "1" selects the multiple-row delete. Null, "0" or "true" all
            // fall through to the single-row source.
            if ("1".equals(mulDel)) {
                return new SingleDbMultipleDeleteSource(this);
            }
        }
        return new SingleDbDeleteSource(this);
    }

    @Override
    public final boolean isUseMetaData() {
        return useMetaData;
    }
}

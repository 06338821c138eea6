/*
 * Abstract base for database-backed sources. Subclasses supply doAction, and setConfig installs a
 * database context, built by DbContextUtil from the config's context string, before the source is
 * used.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.EmptyDbDataSource;
import com.valrerio.creater.data.source.config.IBaseDbConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.OutputData;
import com.google.common.base.Strings;

public abstract class BaseDbSource extends EmptyDbDataSource implements ISource {

    protected BaseDbSource() {
    }

    @Override
    public abstract OutputData doAction(final IInputData inputData);

    protected final void setConfig(IBaseDbConfig config) {
        DataNewDebug.assertArgumentNull(config, "config", this);

        //静态上下文参数
        if (!Strings.isNullOrEmpty(config.getContext())) {
            // A null or empty context string is skipped, so any context already set on the source
            // stays in place instead of being replaced.
            setContext(DbContextUtil.createDbContext(config.getContext()));
        }
    }

}

/*
 * Base for database-backed sources: subclasses supply doAction and use the protected setConfig,
 * which rejects null through AssertKit, stores the config that getBaseDbConfig returns, and builds
 * a context through DbContextUtil when the config names one.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.toolkit.AssertKit;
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
    public abstract OutputData doAction(IInputData inputData);

    protected final void setConfig(IBaseDbConfig config) {
        AssertKit.notNull(config);
        this.config = config;
        // A null or empty context name skips setContext, leaving the current context untouched.
        if (!Strings.isNullOrEmpty(config.getContext())) {
            setContext(DbContextUtil.createDbContext(config.getContext()));
        }
    }

    /**
     * 获取此数据源对应的配置
     */
    public IBaseDbConfig getBaseDbConfig() {
        return this.config;
    }

    private IBaseDbConfig config;
}

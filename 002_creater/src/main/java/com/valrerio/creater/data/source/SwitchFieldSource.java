/*
 * Toggles one database field on request. The resolver finds the row by reading key values from the
 * request's query string, the SwitchConfig flips and saves it, and the row's key data is returned.
 * Resolver and switch are given directly or come from a SwitchFieldSourceConfig.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.internal.WebPostException;
import com.valrerio.creater.data.source.config.SwitchFieldSourceConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;
import com.google.common.base.Strings;

// 表示一个开关的数据源
public class SwitchFieldSource extends BaseDbSource {
    private TableResolver resolver;
    private SwitchConfig switchConfig;

    public final TableResolver getResolver() {
        return resolver;
    }

    public final SwitchConfig getSwitch() {
        return switchConfig;
    }

    public SwitchFieldSource(TableResolver resolver, SwitchConfig switchConfig) {
        AssertKit.notNull(resolver);
        AssertKit.notNull(switchConfig);
        this.resolver = resolver;
        this.switchConfig = switchConfig;
    }

    public SwitchFieldSource(SwitchFieldSourceConfig cfg) {
        if (!Strings.isNullOrEmpty(cfg.getContext())) {
            setContext(DbContextUtil.createDbContext(cfg.getContext()));
        }
        // The resolver is created with this source passed in, after the context has been set.
        this.resolver = (TableResolver) cfg.getResolver().createObject(this);
        this.switchConfig = cfg.getSwitchValue();
    }

    @Override
    public OutputData doAction(IInputData inputData) {
        try {
            DataRow srcRow = resolver.query((key) -> {
                return inputData.getQueryString().get(key);
            });
            switchConfig.switched(resolver, srcRow);

            return OutputData.createDataNewObject(resolver.createKeyData(srcRow));
        } catch (WebPostException ex) {
            return OutputData.createDataNewObject(ex.createErrorResult());
        }
    }
}

/*
 * Selects one row by the request's query string, toggles its switch field through
 * SwitchConfig.switched, and returns the resolver's key data. The resolver and the switch config
 * are either passed in directly, where both are asserted non-null, or taken from a
 * SwitchFieldSourceConfig, which can also set a database context. A WebPostException raised by the
 * query or the toggle becomes an error result.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.WebPostException;
import com.valrerio.creater.data.source.config.SwitchFieldSourceConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;
import com.google.common.base.Strings;

/**
 * 按QueryString选出一行，切换其开关字段的值并提交到数据库
 */
public class SwitchFieldSource extends BaseDbSource {
    //region 字段
    private TableResolver resolver;
    private SwitchConfig switchConfig;
    //endregion

    public SwitchFieldSource(TableResolver resolver, SwitchConfig switchConfig) {
        DataNewDebug.assertArgumentNull(resolver, "resolver", null);
        DataNewDebug.assertArgumentNull(switchConfig, "switch", null);

        this.resolver = resolver;
        this.switchConfig = switchConfig;
    }

    public SwitchFieldSource(SwitchFieldSourceConfig config) {
        // A null or empty context name leaves the context unset.
        if (!Strings.isNullOrEmpty(config.getContext())) {
            setContext(DbContextUtil.createDbContext(config.getContext()));
        }

        // The resolver is created with this source and cast to TableResolver, so any other type
        // fails the cast.
        resolver = (TableResolver) config.getResolver().createObject(this);
        switchConfig = config.getSwitchValue();
    }
	
	public final TableResolver getResolver()
	{
		return resolver;
	}
	
	public final SwitchConfig getSwitch() {
        return switchConfig;
    }
	
	//region ISource成员

    /**
     * 主方法，切换开关字段并返回主键数据
     *
     * @param input 输入的数据
     * @return 主键数据，出错时为错误结果
     */
    @Override
    public OutputData doAction(IInputData input) {
        try {
            // The same resolver queries the row, writes it in switched, and then creates the
            // returned key data.
            DataRow row = resolver.query(input.getQueryString());

            switchConfig.switched(resolver, row);

            return OutputData.createDataNewObject(resolver.createKeyData());
        } catch (WebPostException ex) {
            return OutputData.createDataNewObject(ex.createErrorResult());
        }
    }
    //endregion

}

/*
 * Settings a list source reads: page size, ordering, whether to sort, filter item, tab sheets and
 * the operators creator, on top of the edit settings.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.right.IOperatorsConfig;

public interface IListDbConfig extends IEditDbConfig {
    public int getPageSize();
    public String getOrderBy();
    public boolean getSortQuery();
    public JuelConfigItem getFilterSql();
    public TabSheetsConfig getTabSheets();
    public IConfigCreator<IOperatorsConfig> getOperators();
}

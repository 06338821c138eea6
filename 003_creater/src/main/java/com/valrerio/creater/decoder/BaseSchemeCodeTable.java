/*
 * Loads a code table from a table scheme that can display itself, turning the scheme's id and name
 * fields into the Value and Name columns that BaseDbCodeTable keys on. fillDbData builds a SELECT
 * over the scheme's fields and narrows it with the optional JUEL filter and the subclass's active
 * filter. It orders by orderBy, renames the two columns and, when a custom name expression is set,
 * rewrites every Name cell from it.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.data.ParamBuilderContainer;
import com.valrerio.creater.data.SqlSelector;
import com.valrerio.creater.data.impl.TableSchemeData;
import com.valrerio.creater.metadata.IDisplayObject;
import com.valrerio.creater.metadata.ITableScheme;

public abstract class BaseSchemeCodeTable extends BaseDbCodeTable {
    private final ITableScheme scheme;
    private final IDisplayObject display;

    private JuelConfigItem filterSql;
    private String orderBy;

    /**
     * The scheme must be non-null, implement IDisplayObject and report SupportDisplay as true. Its
     * display view is kept because fillDbData reads the id and name fields from it.
     */
    protected BaseSchemeCodeTable(ITableScheme scheme) {
        DataNewDebug.assertArgumentNull(scheme, "scheme", null);
        DataNewDebug.assertArgument(scheme instanceof IDisplayObject, "scheme", "scheme需要支持IDisplayObject接口",
                scheme);
        this.scheme = scheme;
        display = (IDisplayObject) scheme;
        DataNewDebug.assertCondition(display.getSupportDisplay(), "scheme的SupportDisplay必须为true，当前是false", scheme);
    }

    public final JuelConfigItem getFilterSql() {
        return filterSql;
    }

    public final void setFilterSql(JuelConfigItem filterSql) {
        this.filterSql = filterSql;
    }

    public final String getOrderBy() {
        return orderBy;
    }

    public final void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public final ITableScheme getScheme() {
        return scheme;
    }

    @Override
    protected DataTable fillDbData(DbContext context, DataSet dataSet) {
        SqlSelector selector = new SqlSelector(context, dataSet);
        TableSchemeData data = new TableSchemeData(context, scheme);
        ParamBuilderContainer container = new ParamBuilderContainer();
        if (filterSql != null) {
            // The filter is evaluated with the selector bound as 'selector', and the resulting
            // text is added as a raw SQL condition.
            String filter = JuelExpression.execute(filterSql, new JuelContext("selector", selector));
            IParamBuilder ib = ParamBuilder.createSql(filter);
            container.add(ib);
        }
        // The active filter is added even when it is null, which is what the default returns.
        IParamBuilder tempBuilder = createActiveFilter(context);
        container.add(tempBuilder);
        String tableName = scheme.getTableName();
        String sql = String.format("SELECT %s FROM %s", data.getSelectFields(), context.escapeName(tableName));
        String regName = getRegName();
        selector.select(regName, sql, container, orderBy);
        final DataTable dataTable = dataSet.getTables().getItem(regName);
        // Columns are renamed by nickname. If the id field's nickname is Code and the name field's
        // is Title, they become Value and Name, which the primary key set in fillData and the
        // lookup in decode depend on.
        dataTable.getColumns().getItem(display.getId().getNickName()).setColumnName("Value");
        dataTable.getColumns().getItem(display.getName().getNickName()).setColumnName("Name");
        // This test compares text, so only a name expression that differs in content from the
        // default triggers the per-row rewrite through getInternalExpression.
        if (!BaseDbCodeTable.NAME_EXPRESSION.equals(this.getNameExpression())) {
            for (DataRow row : dataTable.getRows()) {
                row.setItem("Name", getInternalExpression().execute(row));
            }
        }
        return dataTable;
    }

    protected IParamBuilder createActiveFilter(DbContext context) {
        return null;
    }
}

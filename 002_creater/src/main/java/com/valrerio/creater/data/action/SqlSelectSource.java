/*
 * Selects rows for a batch action by running one or more SQL queries into a single DataSet. At
 * construction, init evaluates each configured SQL expression against the extra context values and
 * the triggering row, then queues the resulting text with its target table name. select later runs
 * the queued queries in order on the current database context. Failures in either phase are logged
 * and rethrown as DataNewException.
 */
package com.valrerio.creater.data.action;

import com.valrerio.core.log.Log;
import com.valrerio.core.log.LogFactory;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.SqlSelector;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.source.config.SqlSourceSqlConfig;
import com.valrerio.creater.decoder.JuelDataRow;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SqlSelectSource implements IBatchActionDataSource, IDbDataSource {

    private static final Log log = LogFactory.get(SqlSelectSource.class);
    /**
     * Each entry holds the SQL text as key and the target table name as value, in insertion order.
     */
    private final List<Map.Entry<String, String>> sqlList = new ArrayList<>();
    private DbContext context;
    /**
     * Data set that select fills; init creates a new one for each source.
     */
    private DataSet set;

    public SqlSelectSource(SqlSelectSourceConfig config, DataSet set, DataRow row, TableResolver resolver, DataTable table, Map<String, Object> otherContext) {
        try {
            this.init(config, row, resolver, otherContext);
        } catch (Exception e) {
            log.error(e, this.toString() + "初始化失败");
            throw new DataNewException(this.toString() + "初始化失败," + e.getMessage(), this);
        }
    }

    public static String executeJuel(JuelConfigItem item, JuelContext... context) {
        if (item == null) {
            return null;
        }
        return JuelExpression.execute(item, context);
    }

    private void init(SqlSelectSourceConfig config, DataRow row, TableResolver resolver, Map<String, Object> otherContext) {
        this.set = new DataSet();
        // The extra context values come first, one JUEL variable per map entry, and the row
        // wrapper is added last.
        List<JuelContext> contexts = new ArrayList<>();
        if (otherContext != null) {
            for (Map.Entry<String, Object> e : otherContext.entrySet()) {
                contexts.add(new JuelContext(e.getKey(), e.getValue()));
            }
        }
        JuelDataRow jRow = new JuelDataRow(row, resolver);
        contexts.add(jRow);
        // A named connection from the config replaces the current context; when none is named the
        // context stays unset until a caller such as BatchUpdatedAction supplies one.
        if (config.getContext() != null) {
            this.setContext(config.getContext().createDbContext());
        }
        if (config.getSqls() != null) {
            for (SqlSourceSqlConfig item : config.getSqls()) {
                String sql = executeJuel(item, contexts.toArray(new JuelContext[0]));
                this.addItem(sql, item.getTableName());
            }
        }

    }

    public final void addItem(String sql, String tableName) {
        AssertKit.notEmpty(sql);
        AssertKit.notEmpty(tableName);
        this.sqlList.add(Maps.immutableEntry(sql, tableName));
    }

    @Override
    public DataSet select() {
        if (this.sqlList != null) {
            try {
                SqlSelector selector = new SqlSelector(this.getContext(), this.getDataSet());
                for (Map.Entry<String, String> item : this.sqlList) {
                    // SqlSelector.select takes the table name first and the SQL second, the
                    // reverse of how the entries are stored.
                    selector.select(item.getValue(), item.getKey());
                }
            } catch (Exception e) {
                log.error(e, this.toString() + "执行失败");
                throw new DataNewException(this.toString() + "执行失败," + e.getMessage(), this);
            }
        }
        return this.getDataSet();
    }

    @Override
    public DbContext getContext() {
        return context;
    }

    /**
     * Any current context is closed before the new one is stored.
     */
    public void setContext(DbContext context) {
        if (this.context != null) {
            this.context.close();
        }
        this.context = context;
    }

    @Override
    public DataSet getDataSet() {
        return this.set;
    }

    @Override
    public String toString() {
        // Used as the prefix of the init and select error messages.
        return "SQL模式";
    }
}

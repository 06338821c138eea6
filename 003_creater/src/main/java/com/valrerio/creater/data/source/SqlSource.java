/*
 * Runs a list of SQL statements, each one against a named table of the source's DataSet, then adds
 * a success result and returns that DataSet. Statements come from the constructors or from
 * addItem, and the config constructor evaluates each configured statement as a JUEL expression
 * with this source bound as "Source". A database context is set only when a non-empty context name
 * or a configured context is given. When useCallerInfo is set, the DataSet is also added to the
 * caller info.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.ActionResultData;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.SqlSelector;
import com.valrerio.creater.data.source.config.SqlSourceConfig;
import com.valrerio.creater.data.source.config.SqlSourceSqlConfig;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;
import com.google.common.base.Strings;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each entry in sqlList holds the SQL as its key and the target table name as its value, and
 * doAction runs the entries in the order they were added.
 */
public class SqlSource extends BaseDbSource {
    //region 字段
    private final List<Map.Entry<String, String>> sqlList = new ArrayList<>();
    /*
     * 如果为空，则使用空消息
     * */
    private String successMessage;
    private boolean useCallerInfo;
    //endregion

    public SqlSource()
    {
		// The no-argument form sets no context, no caller info and an empty success message.
		this(null, false, "");
    }

    public SqlSource(String sql, String tableName)
    {
		this(sql, tableName, null, false, "");
    }

    //region 公开属性和方法
    public SqlSource(String contextName, boolean useCallerInfo, String successMessage)
    {
        // A null or empty context name leaves the context unset.
        if (!Strings.isNullOrEmpty(contextName)) {
            setContext(DbContextUtil.createDbContext(contextName));
        }
        
		this.useCallerInfo = useCallerInfo;
		this.successMessage = successMessage;
    }
    
    public SqlSource(String sql, String tableName, String contextName, boolean useCallerInfo, String successMessage)
    {
    	this(contextName, useCallerInfo, successMessage);
		addItem(sql, tableName);
    }

    public SqlSource(SqlSourceConfig config) {
        if (config.getContext() != null) {
            setContext(config.getContext().createDbContext());
        }

        if (config.getSqls() != null) {
            for (SqlSourceSqlConfig item : config.getSqls()) {
                // Each SQL config is evaluated as an expression, so the stored statement is the
                // evaluated text.
                String sql = JuelExpression.execute(item,
                        new JuelContext("Source", this));
                this.addItem(sql, item.getTableName());
            }
        }

        useCallerInfo = config.isUseCallerInfo();
        // Without a configured message, successMessage stays null, and doAction then uses an empty
        // message.
        if (config.getSuccessMessage() != null) {
            successMessage = config.getSuccessMessage().toString();
        }
    }

    public final String getSuccessMessage() {
        return successMessage;
    }

    public final boolean isUseCallerInfo() {
        return useCallerInfo;
    }

    public final void addItem(String sql, String tableName) {
        // Both arguments are asserted non-null and non-empty before the entry is stored.
        DataNewDebug.assertArgumentNullOrEmpty(sql, "sql", null);
        DataNewDebug.assertArgumentNullOrEmpty(tableName, "tableName", null);
        sqlList.add(Maps.immutableEntry(sql, tableName));
    }

    @Override
    public OutputData doAction(IInputData input) {
    	if (sqlList != null) {
            SqlSelector selector = new SqlSelector(getContext(), getDataSet());
            for (Map.Entry<String, String> item : sqlList) {
                // The selector receives the table name first and the SQL second, the reverse of
                // the entry's key and value.
                selector.select(item.getValue(), item.getKey());
            }
		}
		
		if (useCallerInfo) {
            input.getCallerInfo().addInfo(getDataSet());
        }
		
		//按自身设置为准
		String message = successMessage == null ? "" : successMessage;
        // A null successMessage becomes "", and the success result is added to the same DataSet
        // that already holds the selected tables.
        ActionResultData.createSuccessResult(message).addToDataSet(getDataSet());
        return OutputData.create(getDataSet());
    }

	protected final void setSuccessMessage(String successMessage)
	{
		this.successMessage = successMessage;
	}

	protected final void setUseCallerInfo(boolean useCallerInfo)
	{
		this.useCallerInfo = useCallerInfo;
	}
	//endregion
}

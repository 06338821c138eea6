/*
 * Runs one non-query SQL statement as an update action. The statement text comes from evaluating
 * this config's JUEL expression against the contexts the base action builds, and it is then
 * executed on the action's database context. Any failure is logged and rethrown as an
 * ExecuteActionException with a fixed prefix, and nothing runs when the trigger condition is not
 * met.
 */
package com.valrerio.creater.data.action;

import com.valrerio.core.log.Log;
import com.valrerio.core.log.LogFactory;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.DbUtil;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.internal.ExecuteActionException;

import java.util.List;

public class SqlAction extends BaseUpdatedAction {
    private static final String SQL_BASIC_MESSAGE = "执行事件(SQL)出错,";
    private static Log log = LogFactory.get(SqlAction.class);
    private SqlActionConfig config;

    public SqlAction(SqlActionConfig config) {
        this.config = config;
        this.setExceptionHandler(this.config.getExceptionHandler());
        this.setId(config.getId());
        this.setErrorMessage(config.getErrorMessage());
        this.setTriggerCondition(config.getTriggerCondition());
    }

    @Override
    protected void execute() {
        if (!this.isTrigger()) {
            return;
        }
        try {
            List<JuelContext> contexts = this.createContexts();
            String sql = JuelExpression.execute(config, contexts.toArray(new JuelContext[0]));
            DbUtil.executeNonQuery(sql, this.getDbContext());
        } catch (Exception e) {
            log.error(e, SQL_BASIC_MESSAGE);
            throw new ExecuteActionException(SQL_BASIC_MESSAGE, e);
        }
    }
}

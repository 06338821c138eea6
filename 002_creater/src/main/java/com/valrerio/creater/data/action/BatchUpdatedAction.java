/*
 * Runs a configured list of update actions once for every row of a data set chosen by a configured
 * source. execute creates the source, lends a SqlSelectSource this action's database context when
 * it has none, and calls select. sendForEach walks the tables and rows, and sendRowAction builds
 * and runs fresh actions for each row. Failures of single actions are gathered into one
 * ExecuteActionException that is thrown only after all rows are processed, so one bad row does not
 * stop the others.
 */
package com.valrerio.creater.data.action;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowCollection;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataSetContext;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DataTableCollection;
import com.valrerio.creater.data.IUpdatedActionUser;
import com.valrerio.creater.data.internal.ExecuteActionException;

import java.util.ArrayList;
import java.util.List;

public class BatchUpdatedAction extends BaseUpdatedAction implements IUpdatedActionUser {
    /**
     * 批量执行出错时的提示信息
     */
    private static final String BASIC_ERROR_MESSAGE = "执行事件(SQL模式)出错:";
    private IConfigCreator<IBatchActionDataSource> source;
    private ArrayList<IConfigCreator<BaseUpdatedAction>> baseActionList;
    private String userId;

    public BatchUpdatedAction(BatchUpdatedActionConfig config) {
        AssertKit.notEmpty(config.getExecuteActions());
        this.baseActionList = config.getExecuteActions();
        this.source = config.getSource();
        this.setId(config.getId());
        this.setErrorMessage(config.getErrorMessage());
        this.setTriggerCondition(config.getTriggerCondition());
    }

    public final IConfigCreator<IBatchActionDataSource> getSource() {
        return source;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected void execute() {
        if (!this.isTrigger()) {
            return;
        }
        // The source is built from this action's own data set, table, row and resolver plus the
        // built context, so its queries can use the triggering row.
        IBatchActionDataSource sqlSource = source.createObject(getDataSet(), getDataTable(), getDataRow(), getResolver(), getContextBuilder().build());
        if (sqlSource instanceof SqlSelectSource) {
            SqlSelectSource sqlSelect = (SqlSelectSource) sqlSource;
            if (sqlSelect.getContext() == null) {
                sqlSelect.setContext(getDbContext());
            }
        }
        int errorCount = 0;
        // Exceptions from select are not collected; they leave execute directly.
        DataSet dataSet = sqlSource.select();
        DataTableCollection tableCollection = dataSet.getTables();
        // Collects messages from every failed row action and is thrown only if at least one
        // failure was counted.
        ExecuteActionException batchException = new ExecuteActionException(BASIC_ERROR_MESSAGE);
        if (null != tableCollection) {
            errorCount += this.sendForEach(dataSet, tableCollection, batchException);
        }
        if (errorCount > 0) {
            throw batchException;
        }
    }

    /**
     * Returns the number of failed actions. first is true only for the first row of the whole data
     * set, while last is worked out per table: tables of 2 and 1 rows give (true,false),
     * (false,true), (false,true). The actions completed for one row are passed to the next row as
     * history.
     */
    private int sendForEach(DataSet dataSet, DataTableCollection tableCollection, ExecuteActionException batchException) {
        boolean first = true;
        int errorCount = 0;
        List<BaseUpdatedAction> history = null;
        for (DataTable table : tableCollection) {
            DataRowCollection rowColection = table.getRows();
            if (null != rowColection) {
                int index = 0;
                for (DataRow row : rowColection) {
                    index++;
                    boolean last = (rowColection.size() == index);
                    SendRes sendRes = sendRowAction(dataSet, batchException, table, row, first, last, history);
                    history = sendRes.history;
                    errorCount += sendRes.count;
                    first = false;
                }
            }
        }
        return errorCount;
    }


    private SendRes sendRowAction(
            DataSet dataSet,
            ExecuteActionException batchException,
            DataTable table,
            DataRow row,
            boolean first,
            boolean last,
            List<BaseUpdatedAction> history
    ) {
        SendRes res = new SendRes();
        for (int i = 0; i < baseActionList.size(); i++) {
            IConfigCreator<BaseUpdatedAction> base = baseActionList.get(i);
            BaseUpdatedAction updatedAction;
            updatedAction = base.createObject();
            if (this.getErrorMessage() != null) {
                updatedAction.setErrorMessage(this.getErrorMessage());
            }
            try {
                // The main context is the batch action's own data set, table and row, while
                // doAction receives the selected ones.
                updatedAction.setMainContext(new DataSetContext(this.getDataSet(), this.getDataTable(), this.getDataRow()));
                updatedAction.setOtherContext(this.getOtherContext());
                updatedAction.setOriginContext(this.getOriginContext());
                updatedAction.setDbContext(this.getDbContextConfig());
                updatedAction.setFirstAction(first);
                updatedAction.setLastAction(last);
                // The action at position i reuses the message holder of history entry i when the
                // previous row left that many completed actions.
                if (history != null && history.size() >= (i + 1)) {
                    updatedAction.setMessageHolder(history.get(i).getMessageHolder());
                }
                updatedAction.doAction(dataSet, table, row, this.getResolver(), updatedAction.getContextBuilder().build());
                res.history.add(updatedAction);
            } catch (Exception e) {
                batchException.appendMessage(e);
                res.count++;
            }
        }
        return res;
    }

    private static class SendRes {
        private int count;
        private List<BaseUpdatedAction> history = new ArrayList<>();
    }
}

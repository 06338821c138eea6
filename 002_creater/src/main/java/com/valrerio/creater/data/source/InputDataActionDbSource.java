/*
 * Serves a data-source request in one of two ways, chosen by the request method. A POST reads the
 * scanCode entry from the posted query condition. When both that code and the configured update
 * actions are present, it passes the config context and one shared context map to each action in
 * list order. Any other method builds a one-row query table whose columns hold the evaluated
 * default values of the list metadata's query fields. Both paths return the data set, so metadata
 * must be set through setMetaData before a non-POST call for that table to gain columns.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.DataColumn;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.QueryConditionObject;
import com.valrerio.creater.data.source.config.InputDataActionDbSourceConfig;
import com.valrerio.creater.metadata.IListMetaData;
import com.valrerio.creater.metadata.IMetaData;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.ISupportMetaData;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;

import java.util.HashMap;
import java.util.List;

/**
 * 输入数据集动作数据源
 */
public class InputDataActionDbSource extends BaseDbSource implements ISupportMetaData {
    /**
     * Name of the table added on non-POST requests; it holds a single row of query-field defaults.
     */
    public static final String QUERY_TABLE_NAME = "_QueryData";
    private List<BaseUpdatedAction> updateActions;
    /**
     * Taken from the config in the constructor; the no-argument constructor leaves it null.
     */
    private InputContextConfig inputContext;
    private IMetaData metaData;

    public InputDataActionDbSource() {

    }

    public InputDataActionDbSource(InputDataActionDbSourceConfig config) {
        super.setConfig(config);
        this.inputContext = config.getInputContext();
    }

    public List<BaseUpdatedAction> getUpdateActions() {
        return updateActions;
    }

    public void setUpdateActions(List<BaseUpdatedAction> updateActions) {
        this.updateActions = updateActions;
    }

    @Override
    public OutputData doAction(IInputData input) {
        if (input.getMethod().isPost()) {
            // The cast assumes the POST body was parsed into a QueryConditionObject; any other
            // type throws ClassCastException here.
            QueryConditionObject conditionData = (QueryConditionObject) input.getPostObject();
            HashMap<String, String> condition = conditionData.getCondition();
            String scanCode = condition.get("scanCode");
            HashMap<String, Object> contextMap = new HashMap<>();
            // A missing scanCode is stored as an empty string so the key is present, but the empty
            // code then skips the action loop below.
            contextMap.put("scanCode", scanCode == null ? "" : scanCode);

            // The same map instance is handed to each action in turn, so whatever one action puts
            // in it is there for the next.
            if (CollectionKit.isNotEmpty(updateActions) && StringKit.isNotEmpty(scanCode)) {
                for (BaseUpdatedAction updateAction : updateActions) {
                    updateAction.doScanCodeAction(getBaseDbConfig().getContext(), contextMap);
                }
            }
        } else {
            addQueryTable(input);
        }

        // Returned on both paths; after a POST no table has been added by this method.
        return OutputData.create(getDataSet());
    }

    /**
     * 添加查询表
     *
     * @param input 输入数据
     */
    private void addQueryTable(IInputData input) {
        final DataTable table = new DataTable(QUERY_TABLE_NAME);
        getDataSet().getTables().add(table);
        // The row is added to the table before editing starts, so the values set below go into a
        // row the table already holds.
        final DataRow row = table.newRow();
        table.getRows().add(row);
        row.beginEdit();

        // A null result, or metadata without table data or query fields, leaves the table with no
        // columns and an empty row.
        IListMetaData listMetaData = ObjectKit.cast(metaData, IListMetaData.class);

        if (listMetaData != null && listMetaData.getTableData() != null && listMetaData.getTableData().getQueryFields() != null) {
            for (MetaDataField field: listMetaData.getTableData().getQueryFields()) {
                // Only fields with a default-value expression get a column; for example three
                // query fields of which one has a default yield a one-column table.
                if (field.getSearchStrategy() != null && field.getSearchStrategy().getDefaultValue() != null) {
                    final DataColumn column = table.getColumns().add(field.getNickName());
                    try {
                        // The expression runs with this same row bound as "row", so a default can
                        // read cells filled for earlier fields. A failing expression is swallowed,
                        // leaving its column in place but its cell unset.
                        row.setItem(column, JuelExpression.execute(field.getSearchStrategy().getDefaultValue(), new JuelContext("row", row)));
                    } catch (Exception ignored) {
                    }
                }
            }
        }

        row.endEdit();
        table.acceptChanges();
    }

    @Override
    public boolean canUseMetaData(IPageStyle style) {
        // Metadata is accepted for every page style.
        return true;
    }

    @Override
    public void setMetaData(IPageStyle style, IMetaData data) {
        // The style is ignored; only the latest metadata is kept, and addQueryTable reads it.
        this.metaData = data;
    }
}

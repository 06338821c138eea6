/*
 * Runs registered after-load actions for a detail or update page on a POST request, inside a trace
 * scene named SceneLoadedEvent that is stopped even when an action throws. Actions are registered
 * through addLoadedAction. Query-string parameters choose which ones run: with no delay, every
 * action runs except ids listed in notExecuteActionFirstTime; with a delay, only ids listed in
 * executeIds run. When every key field has a value, the default update action runs first and
 * actions receive the loaded main row; otherwise each gets a new empty row in a table with the
 * main structure.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.log.Log;
import com.valrerio.core.log.LogFactory;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.core.trace.ITrace;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.ILoadActionRegister;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.WebSuccessResult;
import com.valrerio.creater.data.internal.WebPostException;
import com.valrerio.creater.data.source.config.IEditDbConfig;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * 页面加载动作源
 */
public class PageLoadedActionSource extends BaseSingleDbDetailSource implements ILoadActionRegister {
    private static final Log log = LogFactory.get(PageLoadedActionSource.class);
    /**
     * Filled through addLoadedAction in call order, which is also the order they run in.
     */
    private List<BaseUpdatedAction> loadedActions = new ArrayList<>();

    public PageLoadedActionSource() {
    }

    public PageLoadedActionSource(IEditDbConfig config) {
        super(config);
    }

    @Override
    public OutputData doAction(IInputData input) {
        ITrace trace = input.getTrace();
        trace.startScene("SceneLoadedEvent");
        try {
            doCustomAction(input);
        } finally {
            trace.stopScene("SceneLoadedEvent");
        }
        // The response is a success result with an empty message whatever the actions did.
        return OutputData.createDataNewObject(new WebSuccessResult(""));
    }

    /**
     * 执行自定义动作
     */
    public void doCustomAction(IInputData input) {
        if (input.getMethod().isPost()) {

            // No registered actions means nothing runs, not even the default update.
            if (CollectionKit.isEmpty(loadedActions)) {
                return;
            }
            String unExecuteIds = input.getQueryString().get("notExecuteActionFirstTime");
            // delayTime is converted to Long; absent or 0 counts as the first-load call.
            Long delay = (Long) ObjectUtil.value(input.getQueryString().get("delayTime"), Long.class);
            String executeIds = input.getQueryString().get("executeIds");

            // 是否首次加载时执行
            boolean firstTimeExecute = delay == null || delay.equals(0L);
            Set<String> unExecuteIdSet = Collections.emptySet();
            Set<String> executeIdSet = Collections.emptySet();
            if (StringKit.isNotEmpty(unExecuteIds)) {
                // Ids are split on commas with no trimming, so a space after a comma becomes part
                // of the next id.
                unExecuteIdSet = CollectionKit.newHashSet(unExecuteIds.split(","));
            }

            if (StringKit.isNotEmpty(executeIds)) {
                executeIdSet = CollectionKit.newHashSet(executeIds.split(","));
            }

            boolean noKeyField = false;
            // 获取主键字段
            TableResolver mainResolver = getMainResolver();
            IFieldInfo[] keyFieldArray = mainResolver.getKeyFieldArray();
            // A key counts as missing when its nick name has no non-empty query value; with no key
            // fields at all, noKeyField stays false.
            if (keyFieldArray.length > 0){
                for (IFieldInfo key:keyFieldArray) {
                    if (StringKit.isEmpty(input.getQueryString().get(key.getNickName()))){
                        noKeyField = true; //缺少主键值
                        break;
                    }
                }
            }

            // 主键值齐全时执行默认更新动作
            if (!noKeyField){
                super.defaultUpdateAction(input);
            }
            for (BaseUpdatedAction action : loadedActions) {
                // 触发
                if (firstTimeExecute ? (action.getId() == null || !unExecuteIdSet.contains(action.getId())) : (action.getId() != null && executeIdSet.contains(action.getId()))) {
                    DataRow mainRow = null;
                    DataTable dataTable = null;
                    if (noKeyField) {
                        // A new row is added to the table returned by selectTableStructure on each
                        // pass, so the action works on a blank main row.
                        dataTable = getMainResolver().selectTableStructure();
                        mainRow = dataTable.newRow();
                        dataTable.getRows().add(mainRow);
                    } else {
                        mainRow = getMainRow();
                        dataTable = getMainResolver().getHostTable();
                    }
                    action.doLoadedAction(getDataSet(), dataTable, mainRow, getMainResolver());
                }
            }
            return;
        } else {
            // Any non-POST request ends in WebPostException instead of a result.
            throw new WebPostException("该操作只支持Post");
        }
    }

    @Override
    protected boolean testPageStyleForMetaData(IPageStyle style) {
        // Metadata applies only to the Detail and Update page styles.
        return MetaDataUtil.equals(style, PageStyleClass.fromPageStyle(PageStyle.Detail)) || MetaDataUtil.equals(style, PageStyleClass.fromPageStyle(PageStyle.Update));
    }

    @Override
    public void addLoadedAction(BaseUpdatedAction action) {
        loadedActions.add(action);
    }

    @Override
    public void addLoadingAction(BaseUpdatedAction action) {

    }
}

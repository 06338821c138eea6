/*
 * Handles a posted insert or update against one database: it prepares the posted DataSet, fills
 * its tables, checks constraints around the generated SQL, commits, and returns the main
 * resolver's key data. doAction accepts only POST requests and turns any WebPostException raised
 * in this flow into an error result. The constructor turns each configured updated-action creator
 * into an action registered on this source. The class is its own IEditListener, and it forwards
 * the filledInsertTables and preparedPostObject events it raises during the flow to the listeners
 * chained through EditEventMulticaster.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.FilledInsertEventArgs;
import com.valrerio.creater.data.IEditListener;
import com.valrerio.creater.data.MetaDataTableResolver;
import com.valrerio.creater.data.PreparePostObjectEventArgs;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.WebPostException;
import com.valrerio.creater.data.constraint.FieldErrorInfoCollection;
import com.valrerio.creater.data.impl.EditEventMulticaster;
import com.valrerio.creater.data.source.config.IEditDbConfig;
import com.valrerio.creater.data.source.config.SingleDbEditSourceConfig;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;

import java.util.ArrayList;

/**
 * 针对单个数据库的“编辑”数据操作类，此处“编辑”指插入和更新
 */
public class SingleDbEditSource extends BaseSingleDbEditSource implements IEditListener {
    protected SingleDbEditSource() {
    }

    public SingleDbEditSource(IEditDbConfig config) {
        super(config);
        // Only a SingleDbEditSourceConfig carries updated actions, so other IEditDbConfig
        // implementations get no actions added here.
        if (config instanceof SingleDbEditSourceConfig) {
            ArrayList<IConfigCreator<BaseUpdatedAction>> actions
                    = ((SingleDbEditSourceConfig) config).getUpdatedActions();
            if (actions != null && actions.size() > 0) {
                for (IConfigCreator<BaseUpdatedAction> action : actions) {
                    // Each creator receives this source, so the action it builds is tied to this
                    // source before it is registered with addUpdatedAction.
                    addUpdatedAction(action.createObject(this));
                }
            }
        }
    }

    //region 操作流程事件

    /*
     * “提交”数据的流程如下：
     * 1.准备数据：preparePostObject
     * 2.填充数据：defaultInsertAction或defaultUpdateAction
     * 3.判断字段约束：checkFirstConstraints（在postData中）
     * 4.生成sql语句：insert或update（在postData中）
     * 5.判断记录约束：checkLaterConstraints（在postData中）
     * 6.提交数据库：commit
     * 7.生成用户交互对象：createKeyData
     */
    protected OutputData doPost(IInputData input) {
        // Preparation must come first, because it lets the main resolver prepare the posted
        // DataSet and fires preparedPostObject before any table is filled.
        preparePostObject(input);
        // Only Insert and Update are handled, and any other page style is reported as impossible
        // code.
        switch (input.getStyle().getStyle()) {
            case Insert:
                defaultInsertAction(input);
                break;
            case Update:
                defaultUpdateAction(input);
                break;
            default:
                DataNewDebug.throwImpossibleCode(this);
                break;
        }

        // Commit follows postData, so data reaches commit only after the constraint checks and SQL
        // generation in postData return normally.
        postData(input);
        commit(input);

        // The caller gets the main resolver's key data, not the DataSet, as identification of the
        // inserted or updated record.
        return OutputData.createDataNewObject(
                getMainResolver().createKeyData());
    }

    /**
     * Field-level constraints run before the insert or update SQL is built, and record-level
     * constraints run after it.
     */
    private void postData(IInputData input) {
        DataSet postDataSet = (DataSet) input.getPostObject();

        FieldErrorInfoCollection fieldErrorInfos = new FieldErrorInfoCollection();
        // Only a MetaDataTableResolver takes part in the constraint checks, so with any other
        // resolver both checks are skipped and only insert or update runs.
        MetaDataTableResolver metaResolver = getMainResolver() instanceof MetaDataTableResolver ?
                (MetaDataTableResolver) getMainResolver() : null;

        if (metaResolver != null) {
            //字段级约束
            metaResolver.checkFirstConstraints(input, fieldErrorInfos);
        }

        switch (input.getStyle().getStyle()) {
            case Insert:
                getMainResolver().insert(postDataSet);
                break;
            case Update:
                getMainResolver().update(postDataSet);
                break;
            default:
                // Other styles produce no SQL here, because doPost has already sent them to the
                // impossible-code path.
                break;
        }

        if (metaResolver != null) {
            metaResolver.checkLaterConstraints(input, fieldErrorInfos);
        }

        // Both phases write into the same fieldErrorInfos, so the errors from the field and record
        // checks are reported together in this one call and not at the first failure.
        fieldErrorInfos.checkError();
    }

    /**
     * 只有Insert和Update页面类型使用元数据
     */
    @Override
    protected final boolean testPageStyleForMetaData(IPageStyle style) {
        // Styles are compared as PageStyleClass values through MetaDataUtil.equals; for example, a
        // Delete style matches neither and yields false.
        return MetaDataUtil.equals(style, PageStyleClass.fromPageStyle(PageStyle.Insert))
                || MetaDataUtil.equals(style, PageStyleClass.fromPageStyle(PageStyle.Update));
    }
    //endregion

    //region 事件处理方法
    private IEditListener editListener;

    public void addEditListener(IEditListener listener) {
        // The multicaster combines the current chain and the new listener into the single
        // IEditListener kept in this field, and the field stays null until a listener is added.
        editListener = EditEventMulticaster.add(editListener, listener);
    }

    public void removeEditListener(IEditListener listener) {
        // Removal rebuilds the chain through the same multicaster and stores the result back in
        // the one field.
        editListener = EditEventMulticaster.remove(editListener, listener);
    }

    /**
     * 转发给已注册的编辑监听器
     */
    @Override
    public final void filledInsertTables(FilledInsertEventArgs e) {
        // With no listener registered, the event is simply not delivered.
        if (editListener != null) {
            editListener.filledInsertTables(e);
        }
    }

    @Override
    public final void preparedPostObject(PreparePostObjectEventArgs e) {
        if (editListener != null) {
            editListener.preparedPostObject(e);
        }
    }
    //endregion

    //region 保护方法

    /**
     * 说明本类一些基础功能接口的“外壳”方法
     */
    protected final void preparePostObject(IInputData input) {
        // The post object must be a DataSet, and any other type fails this cast with a
        // ClassCastException.
        DataSet postDataSet = (DataSet) input.getPostObject();

        getMainResolver().prepareDataSet(postDataSet);
        // The event fires after prepareDataSet, so listeners see the DataSet the resolver has
        // already prepared.
        preparedPostObject(new PreparePostObjectEventArgs(input));
    }

    protected final void fillInsertTables() {
        // For an insert, only the table structure is selected by the main resolver.
        getMainResolver().selectTableStructure();
    }

    @Override
    protected final void fillUpdateTables(TableResolver resolver, IInputData input) {
        DataSet postDataSet = (DataSet) input.getPostObject();

        // For an update, the given resolver queries with the posted DataSet.
        resolver.query(postDataSet);
    }
    //endregion

    /**
     * 说明本类“默认新建”的实现
     */
    protected final void defaultInsertAction(IInputData input) {
        fillInsertTables();
        // The event fires after the structure is filled and before postData inserts, so listeners
        // can act on the filled tables.
        filledInsertTables(new FilledInsertEventArgs(input));
    }

    /**
     * 只处理Post请求，出错时返回错误结果
     */
    @Override
    public final OutputData doAction(IInputData input) {
        try {
            // A GET request is turned into a WebPostException, so it takes the same error-result
            // path as failures inside doPost.
            if (!input.isPost()) {
                throw new WebPostException("此Source只支持Post操作，当前是Get操作");
            }

            return doPost(input);
        } catch (WebPostException ex) {
            // Only a WebPostException becomes an error result, and other exceptions propagate to
            // the caller.
            return OutputData.createDataNewObject(ex.createErrorResult());
        }
    }

}

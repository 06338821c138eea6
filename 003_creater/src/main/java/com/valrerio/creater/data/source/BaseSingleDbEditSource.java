/*
 * Adds saving to the single-table detail source. commit fires committingData, then commitData,
 * then committedData. commitData passes the context, an update action and the main resolver, plus
 * any non-UI resolvers, to UpdateUtil. When invoked, that action runs the applyDatas hook and then
 * the applyData event. committedData runs registered post-update actions before notifying commit
 * listeners.
 */
package com.valrerio.creater.data.source;

import com.valrerio.creater.data.ApplyDataEventArgs;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.CommittedDataEventArgs;
import com.valrerio.creater.data.CommittingDataEventArgs;
import com.valrerio.creater.data.ICommitListener;
import com.valrerio.creater.data.INonUIResolvers;
import com.valrerio.creater.data.IUpdateAction;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.TableResolverCollection;
import com.valrerio.creater.data.UpdateUtil;
import com.valrerio.creater.data.impl.CommitEventMulticaster;
import com.valrerio.creater.data.source.config.IEditDbConfig;
import com.valrerio.creater.sys.IInputData;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格增删改
 */
public abstract class BaseSingleDbEditSource extends BaseSingleDbDetailSource implements ICommitListener, INonUIResolvers {

    /**
     * Created lazily by getNonUIResolvers. Null means no caller asked for extra tables, and
     * commitData then submits only the main resolver.
     */
    private TableResolverCollection nonUIResolvers;
    /**
     * Combined through CommitEventMulticaster and null until a listener is added, hence the null
     * checks.
     */
    private ICommitListener commitListener;

    protected BaseSingleDbEditSource() {
    }

    protected BaseSingleDbEditSource(IEditDbConfig config) {
        super(config);
    }

    public final void addCommitListener(ICommitListener value) {
        commitListener = CommitEventMulticaster.add(commitListener, value);
    }

    public final void removeCommitListener(ICommitListener value) {
        commitListener = CommitEventMulticaster.remove(commitListener, value);
    }

    /**
     * 添加一个表,不保存到窗体中的表
     */
    @Override
    public final TableResolverCollection getNonUIResolvers() {
        if (nonUIResolvers == null) {
            nonUIResolvers = new TableResolverCollection();
        }
        return nonUIResolvers;
    }

    /**
     * Null until the first non-null action is added. Actions run in insertion order after a
     * commit.
     */
    private List<BaseUpdatedAction> updateActions;

    /**
     * 添加一个数据更新成功后的操作
     */
    public final void addUpdatedAction(BaseUpdatedAction action) {
        if (action != null) {
            if (updateActions == null) {
                updateActions = new ArrayList<>();
            }
            updateActions.add(action);
        }
    }

    /**
     * Subclass writes in applyDatas run before listeners receive applyData, so listeners see those
     * changes.
     */
    private IUpdateAction internalApplyDatas = new IUpdateAction() {
        public void doInTransaction() {
            applyDatas();
            applyData(new ApplyDataEventArgs());
        }
    };

    /**
     * 内部添加值
     */
    protected final void internalApplyDatas() {
    }

    /**
     * 提交数据
     */
    protected void commitData() {
        // Tests the field rather than calling getNonUIResolvers, which would create an empty
        // collection.
        if (nonUIResolvers == null) {
            UpdateUtil.updateTableResolvers(getContext(), internalApplyDatas, new TableResolver[]{getMainResolver()});
        } else {
            UpdateUtil.updateTableResolvers(getContext(), internalApplyDatas, getMainResolver(), nonUIResolvers);
        }
    }

    /**
     * 在事务处理中调用该方法
     */
    protected void applyDatas() {
    }

    @Override
    public void applyData(ApplyDataEventArgs e) {
        if (commitListener != null) {
            commitListener.applyData(e);
        }
    }

    @Override
    public void committingData(CommittingDataEventArgs e) {
        if (commitListener != null) {
            commitListener.committingData(e);
        }
    }

    @Override
    public void committedData(CommittedDataEventArgs e) {
        // Each post-update action gets the data set and the main resolver before the committedData
        // listeners run.
        if (updateActions != null) {
            for (BaseUpdatedAction updateAction : updateActions) {
                updateAction.doAction(getDataSet(), getMainResolver());
            }
        }
        if (commitListener != null) {
            commitListener.committedData(e);
        }
    }


    public void commit(IInputData inputData) {
        // Listeners are notified before and after commitData. If commitData throws, committedData
        // and the post-update actions do not run.
        committingData(new CommittingDataEventArgs(inputData));
        commitData();
        committedData(new CommittedDataEventArgs(inputData));
    }

}

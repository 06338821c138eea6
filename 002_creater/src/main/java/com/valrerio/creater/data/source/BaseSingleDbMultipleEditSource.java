/*
 * Adds a commit phase to the detail source. commit fires committingData, runs
 * UpdateUtil.updateTableResolvers over the main resolver plus any non-UI resolvers with a
 * transaction callback, then fires committedData. Inside the transaction, applyDatas (which calls
 * triggerUpdatingActions) runs before the applyData event. triggerUpdatedActions runs in
 * committedData before listeners hear of it. regContextBuilder registers a detail listener that
 * snapshots a copy of the main data set once update tables are filled, and getCopyInfo exposes
 * that snapshot.
 */
package com.valrerio.creater.data.source;

import com.valrerio.creater.data.ApplyDataEventArgs;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.CommittedDataEventArgs;
import com.valrerio.creater.data.CommittingDataEventArgs;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataSetContext;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.FilledUpdateEventArgs;
import com.valrerio.creater.data.FillingUpdateEventArgs;
import com.valrerio.creater.data.ICommitListener;
import com.valrerio.creater.data.ICommitListenerHandler;
import com.valrerio.creater.data.IDataSetContextCopy;
import com.valrerio.creater.data.IDetailListener;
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
 * 单表多记录基础数据源
 */
public abstract class BaseSingleDbMultipleEditSource extends BaseSingleDbMultipleDetailSource
		implements ICommitListener, INonUIResolvers, ICommitListenerHandler, IDataSetContextCopy {

	protected BaseSingleDbMultipleEditSource() {
	}

	protected BaseSingleDbMultipleEditSource(IEditDbConfig config) {
		super(config);
	}

	private ICommitListener commitListener;

	@Override
	public final void addCommitListener(ICommitListener value) {
		// Combined through the multicaster; the field stays null while no listener is registered.
		commitListener = CommitEventMulticaster.add(commitListener, value);
	}

	@Override
	public final void removeCommitListener(ICommitListener value) {
		commitListener = CommitEventMulticaster.remove(commitListener, value);
	}

	/**
	 * Both lists are created on the first non-null add, so their getters return null until then.
	 */
	private List<BaseUpdatedAction> updateActions;
	private List<BaseUpdatedAction> updatingActions;

	public final void addUpdatedAction(BaseUpdatedAction action) {
		if (action != null) {
			if (updateActions == null)
				updateActions = new ArrayList<>();
			updateActions.add(action);
		}
	}

	public final void addUpdatingAction(BaseUpdatedAction action) {
		if (action != null) {
			if (updatingActions == null)
				updatingActions = new ArrayList<>();
			updatingActions.add(action);
		}
	}

	public final List<BaseUpdatedAction> getUpdateActions() {
		return updateActions;
	}

	public final List<BaseUpdatedAction> getUpdatingActions() {
		return updatingActions;
	}

	private TableResolverCollection nonUIResolvers;

	@Override
	public final TableResolverCollection getNonUIResolvers() {
		// Created on first access. commitData tests the field for null, so merely calling this
		// getter makes commits use the overload that passes the collection, even when it is empty.
		if (nonUIResolvers == null)
			nonUIResolvers = new TableResolverCollection();
		return nonUIResolvers;
	}

	protected final void internalApplyDatas() {
	}

	protected void commitData() {
		// Passes the internalApplyDatas field, the IUpdateAction run inside the transaction.
		if (nonUIResolvers == null)
			UpdateUtil.updateTableResolvers(getContext(), internalApplyDatas, new TableResolver[] { getMainResolver() });
		else
			UpdateUtil.updateTableResolvers(getContext(), internalApplyDatas, getMainResolver(), nonUIResolvers);
	}

	/**
	 * 在事务区域内部 手动控制内容
	 */
	protected void applyDatas() {
		triggerUpdatingActions();
	}

	/**
	 * Transaction callback: the subclass hook applyDatas runs first, then listeners get applyData.
	 */
	private IUpdateAction internalApplyDatas = new IUpdateAction() {
		public void doInTransaction() {
			applyDatas();
			applyData(new ApplyDataEventArgs());
		}
	};

	@Override
	public void applyData(ApplyDataEventArgs e) {
		if (commitListener != null)
			commitListener.applyData(e);
	}

	@Override
	public void committingData(CommittingDataEventArgs e) {
		if (commitListener != null)
			commitListener.committingData(e);
	}

	@Override
	public void committedData(CommittedDataEventArgs e) {
		// Updated actions run before listeners receive committedData.
		triggerUpdatedActions();
		if (commitListener != null)
			commitListener.committedData(e);
	}

	/**
	 * 注册上下文
	 */
	@Override
	public void regContextBuilder() {
		// 注册上下文工厂,刷新使用 , 在子表刷完之后之后进行触发
		addDetailListener(new IDetailListener() {

			@Override
			public void fillingUpdateTables(FillingUpdateEventArgs args) {
			}

			@Override
			public void filledUpdateTables(FilledUpdateEventArgs args) {
				// Works on the result of copy(), so the context refers to that data set rather
				// than the live host data set.
				DataSet dataSet = getMainResolver().getHostDataSet().copy();
				DataTable copy = dataSet.getTables().getItem(getMainResolver().getTableAlias());
				// Uses the first row of the aliased table as the context's row.
				originContext = new DataSetContext(dataSet, copy, copy.getRows().getItem(0));
			}
		});
	}

	/**
	 * Null until a filled event occurs after regContextBuilder has registered its listener.
	 */
	private DataSetContext originContext;

	@Override
	public DataSetContext getCopyInfo() {
		return originContext;
	}

	/**
	 * 在事务区内 自动触发
	 */
	protected void triggerUpdatingActions() {
	}

	/**
	 * 在事务区外 自动触发
	 */
	protected void triggerUpdatedActions() {
	}

	public void commit(IInputData input) {
		// The commit events bracket the transactional update, in a fixed order.
		committingData(new CommittingDataEventArgs(input));
		commitData();
		committedData(new CommittedDataEventArgs(input));
	}
}

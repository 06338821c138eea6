/*
 * Adds the commit stage to the single-table update flow. commit raises committingData and runs
 * UpdateUtil over the main resolver, plus any non-UI resolvers. It then raises committedData,
 * which runs the post-update actions before commit listeners. During the UpdateUtil call the
 * internal callback runs the updating actions, then raises applyData. regContextBuilder registers
 * a detail listener that copies the host data set once tables are filled. That copy is handed to
 * each action as its original context.
 */
package com.valrerio.creater.data.source;

import com.valrerio.creater.data.ApplyDataEventArgs;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.CommittedDataEventArgs;
import com.valrerio.creater.data.CommittingDataEventArgs;
import com.valrerio.creater.data.DataRow;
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

public abstract class BaseSingleDbEditSource extends BaseSingleDbDetailSource
		implements ICommitListener, INonUIResolvers, ICommitListenerHandler, IDataSetContextCopy {

	/**
	 * Created on first getNonUIResolvers call; while null, commitData passes only the main
	 * resolver.
	 */
	private TableResolverCollection nonUIResolvers;
	private ICommitListener commitListener;
	/**
	 * Run by committedData after commitData returns; null until the first action is added.
	 */
	private List<BaseUpdatedAction> updateActions;
	/**
	 * Run from the UpdateUtil callback, before the applyData event; null until the first action is
	 * added.
	 */
	private List<BaseUpdatedAction> updatingActions;
	private DataSetContext originContext;

	/**
	 * Passed to UpdateUtil as the update action: updating actions run first, then the applyData
	 * event.
	 */
	private IUpdateAction internalApplyDatas = new IUpdateAction() {
		@Override
		public void doInTransaction() {
			applyDatas();
			// 应用数据事件
			applyData(new ApplyDataEventArgs());
		}
	};

	protected BaseSingleDbEditSource() {
	}

	protected BaseSingleDbEditSource(IEditDbConfig config) {
		super(config);
	}

	@Override
	public final void addCommitListener(ICommitListener value) {
		this.commitListener = CommitEventMulticaster.add(this.commitListener, value);
	}

	@Override
	public final void removeCommitListener(ICommitListener value) {
		this.commitListener = CommitEventMulticaster.remove(this.commitListener, value);
	}

	@Override
	public final TableResolverCollection getNonUIResolvers() {
		if (nonUIResolvers == null) {
			this.nonUIResolvers = new TableResolverCollection();
		}
		return nonUIResolvers;
	}

	/**
	 * Null actions are ignored, so the list never holds null.
	 */
	public final void addUpdatedAction(BaseUpdatedAction action) {
		if (action != null) {
			if (updateActions == null) {
				this.updateActions = new ArrayList<BaseUpdatedAction>();
			}
			updateActions.add(action);
		}
	}

	public final void addUpdatingAction(BaseUpdatedAction action) {
		if (action != null) {
			if (updatingActions == null) {
				this.updatingActions = new ArrayList<BaseUpdatedAction>();
			}
			updatingActions.add(action);
		}
	}

	/**
	 * Returns null when no action was ever added; both getters expose the live list.
	 */
	public final List<BaseUpdatedAction> getUpdateActions() {
		return this.updateActions;
	}

	public final List<BaseUpdatedAction> getUpdatingActions() {
		return updatingActions;
	}

	/**
	 * 确认应用数据
	 */
	protected void commitData() {
		// Reads the field, not getNonUIResolvers, so a collection is not created just to find it
		// empty.
		if (nonUIResolvers == null) {
			UpdateUtil.updateTableResolvers(getContext(), internalApplyDatas, new TableResolver[] { getMainResolver() });
		} else {
			UpdateUtil.updateTableResolvers(getContext(), internalApplyDatas, getMainResolver(), nonUIResolvers);
		}
	}

	/**
	 * Overrides must call super to keep the updating actions running.
	 */
	protected void applyDatas() {
		// 更新之前，触发更新前的动作
		triggerUpdatingActions();
	}

	public void applyData(ApplyDataEventArgs e) {
		if (commitListener != null) {
			commitListener.applyData(e);
		}
	}

	public void committingData(CommittingDataEventArgs e) {
		if (commitListener != null) {
			commitListener.committingData(e);
		}
	}

	/**
	 * Updated actions run before commit listeners are told.
	 */
	public void committedData(CommittedDataEventArgs e) {
		// 更新后的事件
		triggerUpdatedActions();

		if (commitListener != null) {
			commitListener.committedData(e);
		}
	}

	@Override
	public void regContextBuilder() {
		addDetailListener(new IDetailListener() {

			@Override
			public void fillingUpdateTables(FillingUpdateEventArgs e) {
			}

			@Override
			public void filledUpdateTables(FilledUpdateEventArgs e) {
				// The copy is taken right after the tables are filled, so it keeps the data as
				// loaded. Row 0 of the copied main table becomes the original row.
				DataSet originDs = (getMainResolver().getHostDataSet()).copy();
				DataTable originTb = originDs.getTables().getItem(getMainResolver().getTableAlias());
				BaseSingleDbEditSource.this.originContext = new DataSetContext(originDs, originTb,
						originTb.getRows().getItem(0));
			}
		});
	}

	@Override
	public DataSetContext getCopyInfo() {
		return this.originContext;
	}

	protected void triggerUpdatedActions() {
		if (updateActions != null) {
			// The context is null unless regContextBuilder ran and a filled event followed;
			// actions then get no original context.
			DataSetContext copyInfo = getCopyInfo();
			DataRow mainRow = getMainRow();
			TableResolver mainResolver = getMainResolver();
			for (BaseUpdatedAction action : updateActions) {
				if (copyInfo != null) {
					action.setOriginContext(copyInfo);
				}
				action.doUpdatedAction(getDataSet(), mainResolver.getHostTable(), mainRow, mainResolver);
			}
		}
	}

	protected void triggerUpdatingActions() {
		if (updatingActions != null) {
			DataSetContext copyInfo = getCopyInfo();
			DataRow mainRow = getMainRow();
			TableResolver mainResolver = getMainResolver();
			for (BaseUpdatedAction action : updatingActions) {
				if (copyInfo != null) {
					action.setOriginContext(copyInfo);
				}
				// Each updating action is flagged as running inside the transaction before it
				// runs.
				action.setInTransaction(true);
				action.doUpdatingAction(getDataSet(), mainResolver.getHostTable(), mainRow, mainResolver);
			}
		}
	}

	/**
	 * Listeners see committingData before any write and committedData only after commitData
	 * returns.
	 */
	public void commit(IInputData input) {

		committingData(new CommittingDataEventArgs(input));

		commitData();

		committedData(new CommittedDataEventArgs(input));

	}

}

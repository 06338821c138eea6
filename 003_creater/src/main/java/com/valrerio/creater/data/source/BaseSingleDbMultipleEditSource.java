/*
 * Runs a commit on an editable single-table source as three steps: a committing event, a resolver
 * update, then a committed event. Each event is passed on to listeners chained through
 * CommitEventMulticaster. commit calls committingData, then commitData, which hands UpdateUtil an
 * update action plus the main resolver and, if they were ever requested, the non-UI resolvers.
 * That action's doInTransaction runs the applyDatas hook and then raises applyData. Subclasses
 * extend a commit by overriding applyDatas or the event methods.
 */
package com.valrerio.creater.data.source;

import com.valrerio.creater.data.ApplyDataEventArgs;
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

/**
 * 单表数据源，可编辑，提供多个事件供享元继承扩展
 */
public abstract class BaseSingleDbMultipleEditSource extends BaseSingleDbMultipleDetailSource
		implements ICommitListener, INonUIResolvers {
	protected BaseSingleDbMultipleEditSource() {
	}

	protected BaseSingleDbMultipleEditSource(IEditDbConfig config) {
		super(config);
	}

	/**
	 * Head of the listener chain. It is null until the first add, and every event method checks
	 * for null, so raising an event with no listeners does nothing.
	 */
	private ICommitListener commitListener;

	/**
	 * Merges the new listener into the current chain through CommitEventMulticaster, and the
	 * returned chain replaces the field.
	 */
	public final void addCommitListener(ICommitListener value) {
		commitListener = CommitEventMulticaster.add(commitListener, value);
	}

	public final void removeCommitListener(ICommitListener value) {
		commitListener = CommitEventMulticaster.remove(commitListener, value);
	}

	private TableResolverCollection nonUIResolvers;

	@Override
	public final TableResolverCollection getNonUIResolvers() {
		// The collection is created on first request, so commitData can tell from null that no
		// non-UI resolvers were ever asked for.
		if (nonUIResolvers == null) {
			nonUIResolvers = new TableResolverCollection();
		}

		return nonUIResolvers;
	}

	/**
	 * Callback handed to UpdateUtil. Its doInTransaction runs the applyDatas hook first and only
	 * then raises applyData to listeners.
	 */
	private IUpdateAction internalApplyDatas = new IUpdateAction() {
		public void doInTransaction() {
			applyDatas();
			applyData(new ApplyDataEventArgs());
		}
	};

	protected final void internalApplyDatas() {

	}

	protected void commitData() {
		// With no non-UI collection, the main resolver alone is wrapped in an array; otherwise it
		// is passed together with the collection.
		if (nonUIResolvers == null) {
			UpdateUtil.updateTableResolvers(getContext(), internalApplyDatas, new TableResolver[] { getMainResolver() });
		} else {
			UpdateUtil.updateTableResolvers(getContext(), internalApplyDatas, getMainResolver(), nonUIResolvers);
		}
	}

	/**
	 * Empty hook run inside the update action before the applyData event. Subclasses override it
	 * to apply their own data.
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
		if (commitListener != null) {
			commitListener.committedData(e);
		}
	}

	/**
	 * The order is fixed: listeners see the input before any update, and committed is raised only
	 * after commitData returns. If commitData throws, committedData is not raised.
	 */
	public void commit(IInputData input) {
		committingData(new CommittingDataEventArgs(input));
		commitData();
		committedData(new CommittedDataEventArgs(input));
	}
}

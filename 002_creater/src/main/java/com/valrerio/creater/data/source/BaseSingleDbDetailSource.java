/*
 * Single-table form of the update flow: a filling event marks the main resolver as handled, then
 * listeners may add more. The main table is then queried only if it is not in the handled list,
 * and a filled event and a data-right check follow. Listeners are chained through
 * DetailEventMulticaster. The main row is cached and can be set by subclasses or taken lazily from
 * the first host row.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowCollection;
import com.valrerio.creater.data.FilledUpdateEventArgs;
import com.valrerio.creater.data.FillingUpdateEventArgs;
import com.valrerio.creater.data.IDetailListener;
import com.valrerio.creater.data.IDetailListenerHandler;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.impl.DetailEventMulticaster;
import com.valrerio.creater.data.source.config.IEditDbConfig;
import com.valrerio.creater.sys.IInputData;

public abstract class BaseSingleDbDetailSource extends BaseSingleDbMetaDataSource
		implements IDetailListener, IDetailListenerHandler {
	/**
	 * Created anew by processFillingUpdateEvent for each update and read by fillUpdateTables,
	 * which would fail if it were still null.
	 */
	protected FillingUpdateEventArgs fillingUpdateArgs;
	private DataRow mainRow;
	private IDetailListener listener;

	protected BaseSingleDbDetailSource() {
	}

	protected BaseSingleDbDetailSource(IEditDbConfig config) {
		super(config);
	}

	@Override
	public void addDetailListener(IDetailListener listener) {
		this.listener = DetailEventMulticaster.add(this.listener, listener);
	}

	@Override
	public void removeDetailListener(IDetailListener listener) {
		this.listener = DetailEventMulticaster.remove(this.listener, listener);
	}

	public final FillingUpdateEventArgs getFillingUpdateArgs() {
		return fillingUpdateArgs;
	}

	/**
	 * If nothing has set the row, this takes row 0 of the main host table. An empty table fails
	 * the AssertKit check, whose message names the table alias.
	 */
	protected final DataRow getMainRow() {
		if (this.mainRow == null) {
			DataRowCollection rows = getMainResolver().getHostTable().getRows();
			AssertKit.isTrue(rows.size() > 0,
					String.format("至少应该从表[%s]获取1条记录，但是当前为0", getMainResolver().getTableAlias()));
			this.mainRow = rows.getItem(0);
		}
		return mainRow;
	}

	/**
	 * Lets subclasses replace the cached row; null makes the next getMainRow read the host table
	 * again.
	 */
	protected final void setMainRow(DataRow row) {
		this.mainRow = row;
	}

	public void fillingUpdateTables(FillingUpdateEventArgs e) {
		if (listener != null) {
			listener.fillingUpdateTables(e);
		}
	}

	public void filledUpdateTables(FilledUpdateEventArgs e) {
		if (listener != null) {
			listener.filledUpdateTables(e);
		}
	}

	/**
	 * Marks the main resolver in the stored arguments field; the parameter e is not read.
	 */
	protected void addFillingUpdateTables(FillingUpdateEventArgs e) {
		// 将主表的TableResolver添加到已处理列表中
		getFillingUpdateArgs().getHandled().addResolvers(getMainResolver());
	}

	/**
	 * Default marks go in before listeners run, so listeners can add to or inspect the same
	 * handled list.
	 */
	protected void processFillingUpdateEvent(IInputData input) {
		fillingUpdateArgs = new FillingUpdateEventArgs(input);
		// 将主表的TableResolver添加到已处理列表中
		addFillingUpdateTables(fillingUpdateArgs);

		// 自定义添加处理表
		fillingUpdateTables(fillingUpdateArgs);
	}

	/**
	 * The main table is queried only when it is absent from the handled list, so the marks made in
	 * addFillingUpdateTables decide whether this runs.
	 */
	protected void fillUpdateTables(IInputData input) {
		if (!fillingUpdateArgs.getHandled().isHandled(getMainResolver())) {
			fillUpdateTables(getMainResolver(), input);
		}
	}

	protected void fillUpdateTables(TableResolver resolver, IInputData input) {
		// The row returned by the query-string lookup replaces any cached main row.
		this.mainRow = resolver.query(key -> input.getQueryString().get(key));
	}

	protected void defaultUpdateAction(IInputData input) {
		processFillingUpdateEvent(input);
		fillUpdateTables(input);
		FilledUpdateEventArgs e = new FilledUpdateEventArgs(input);
		filledUpdateTables(e);

		// Data rights are checked only when data support is on, and getMainRow throws if no row
		// was loaded.
		if (isSupportData()) {
			checkDataRight(input, getMainRow());
		}
	}

}

/*
 * Prepares an update page over one main table plus its child tables: a filling event, then table
 * filling, then a filled event, then a data-right check on the main row. Detail listeners are
 * chained through DetailEventMulticaster and receive both events. The filling arguments stay in a
 * field between steps so that fillUpdateTables can skip every resolver already in their handled
 * list. The main row is cached: a main-table query replaces it, and otherwise it is taken lazily
 * from the first host row.
 */
package com.valrerio.creater.data.source;

import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowCollection;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.FilledUpdateEventArgs;
import com.valrerio.creater.data.FillingUpdateEventArgs;
import com.valrerio.creater.data.IDetailListener;
import com.valrerio.creater.data.IDetailListenerHandler;
import com.valrerio.creater.data.MetaDataTableResolver;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.impl.DetailEventMulticaster;
import com.valrerio.creater.data.source.config.IEditDbConfig;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.impl.GridConfig;
import com.valrerio.creater.sys.IInputData;

import java.util.Map;

public abstract class BaseMultipleDbDetailSource extends BaseMultipleDbMetaDataSource
		implements IDetailListener, IDetailListenerHandler {
	/**
	 * Head of the listener chain; it stays null until a listener is added, so each event method
	 * checks it first.
	 */
	private IDetailListener listener;
	/**
	 * Set only by processFillingUpdateEvent, and dereferenced by fillUpdateTables(IInputData) and
	 * addFillingUpdateTables, so that call must come first.
	 */
	private FillingUpdateEventArgs fillingUpdateArgs;
	private DataRow mainRow;

	protected BaseMultipleDbDetailSource() {
	}

	protected BaseMultipleDbDetailSource(IEditDbConfig config) {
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

	protected final FillingUpdateEventArgs getFillingUpdateArgs() {
		return fillingUpdateArgs;
	}

	/**
	 * Returns the cached row, or row 0 of the main host table. An empty table throws
	 * IllegalArgumentException rather than returning null.
	 */
	protected final DataRow getMainRow() {
		if (this.mainRow == null) {
			DataRowCollection rows = getMainResolver().getHostTable().getRows();
			if (rows.size() == 0) {
				throw new IllegalArgumentException("主表" + getMainResolver().getTableAlias() + "无数据");
			}
			this.mainRow = rows.getItem(0);
		}
		return mainRow;
	}

	@Override
	public Iterable<ChildTableInfo> getChildTables() {
		return super.getChildTables();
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
	 * Works on the stored arguments field, not on the parameter e, so it only works after
	 * processFillingUpdateEvent has assigned that field. The main resolver and each child resolver
	 * are marked as handled.
	 */
	protected void addFillingUpdateTables(FillingUpdateEventArgs e) {
		// 将主从表的TableResolver添加到已处理列表中
		getFillingUpdateArgs().getHandled().addResolvers(getMainResolver());
		for (ChildTableInfo item : getChildTables()) {
			getFillingUpdateArgs().getHandled().addResolvers(item.getResolver());
		}
	}

	/**
	 * The defaults are marked before listeners run, so a listener sees them and can add further
	 * resolvers to the same handled list.
	 */
	protected final void processFillingUpdateEvent(IInputData input) {
		fillingUpdateArgs = new FillingUpdateEventArgs(input);
		// 将主从表的TableResolver添加到已处理列表中
		addFillingUpdateTables(fillingUpdateArgs);

		// 自定义添加处理表
		fillingUpdateTables(fillingUpdateArgs);
	}

	/**
	 * The main table goes first, then the children in iteration order. Every resolver in the
	 * handled list is skipped.
	 */
	protected void fillUpdateTables(IInputData input) {
		if (!fillingUpdateArgs.getHandled().isHandled(getMainResolver())) {
			fillUpdateTables(getMainResolver(), input, null);
		}
		for (ChildTableInfo childInfo : getChildTables()) {
			if (!fillingUpdateArgs.getHandled().isHandled(childInfo.getResolver())) {
				fillUpdateTables(childInfo.getResolver(), input, childInfo);
			}
		}
	}

	/**
	 * 填充更新操作必须填充的数据表数据
	 */
	protected void fillUpdateTables(TableResolver resolver, IInputData input, ChildTableInfo childInfo) {
		// A null childInfo means the main table: its query reads each key from the request query
		// string, and the returned row becomes the cached main row. A child table instead fills
		// itself against the main resolver.
		if (childInfo == null) {
			this.mainRow = resolver.query(key -> input.getQueryString().get(key));
		} else {
			childInfo.fillUpdateTables(getMainResolver());
		}

		// Virtual fields apply only to metadata-aware resolvers; plain resolvers get no further
		// step.
		MetaDataTableResolver metaResolver = null;
		if (resolver instanceof MetaDataTableResolver)
			metaResolver = (MetaDataTableResolver) resolver;

		if (metaResolver != null) {
			metaResolver.addVirtualFields(input.getStyle());
		}
	}

	/**
	 * The order is fixed: filling event and handled marks, then filling, then the filled event.
	 * The data-right check comes last so it sees the filled main row.
	 */
	protected void defaultUpdateAction(IInputData input) {
		processFillingUpdateEvent(input);
		fillUpdateTables(input);
		filledUpdateTables(new FilledUpdateEventArgs(input));

		if (isSupportData()) {
			// getMainRow throws here if the main host table is still empty.
			checkDataRight(input, getMainRow());
		}
	}

	/**
	 * A null resolver is a no-op. Virtual fields are added before the query string and decoding,
	 * so those steps can see them.
	 */
	protected void processMetaDataTableResolver(IInputData input, MetaDataTableResolver metaResolver,
			boolean acceptQueryString) {
		if (metaResolver != null) {
			// 增加可能的虚拟字段
			metaResolver.addVirtualFields(input.getStyle());

			// 设置查询数据，对于查询视图，不处理查询字符串
			if (acceptQueryString)
				metaResolver.acceptQueryString(metaResolver.getHostTable(), key -> input.getQueryString().get(key));

			// 处理码表字段，在此可能会增加码表的数据集
			metaResolver.decode(input.getStyle());

			// Code tables are filled only for the Update page style; other styles only decode.
			if (input.getStyle().getStyle() == PageStyle.Update) { // 填充码表
				metaResolver.fillCodeTable(input.getStyle());
			}
		}
	}

	/**
	 * The grid config map is read from the passed resolver before the parameter is reused as the
	 * loop variable, so later iterations do not change it. Child tables are processed with
	 * acceptQueryString false.
	 */
	protected void fillDetailTableData(IInputData input, MetaDataTableResolver metaResolver) {
		Map<String, GridConfig> gridConfigMap = GridOperationUtil.getGridConfigMap(metaResolver);

		// 循环从表
		for (TableResolver resolver : getChildResolvers()) {
			metaResolver = null;
			if (resolver instanceof MetaDataTableResolver)
				metaResolver = (MetaDataTableResolver) resolver;

			processMetaDataTableResolver(input, metaResolver, false);

			if (metaResolver != null) {
				// The default values for a child sit in a table named by the alias plus
				// "_@DefaultHost". Its first row, or null when it has none, is the default row
				// used for grid expansion.
				DataTable item = resolver.getHostDataSet().getTables()
						.getItem(resolver.getTableAlias() + "_@DefaultHost");
				DataRow defaultRow = null;
				if (item != null) {
					metaResolver.decode(input.getStyle(), item);
					defaultRow = (item.getRows().size() > 0) ? item.getRows().getItem(0) : null;
				}

				GridOperationUtil.expandGridTableData(gridConfigMap, metaResolver, defaultRow);
			}
		}
	}
}

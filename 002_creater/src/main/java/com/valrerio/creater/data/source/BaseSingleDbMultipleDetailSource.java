/*
 * Loads the rows an update works on from the main table resolver, and forwards detail fill events
 * to the registered listeners. Rows are selected in one of two ways: by one comma list per key
 * field from "_batch_" parameters, or by a single "id" list. defaultUpdateAction fixes the order
 * of the steps. It builds the FillingUpdateEventArgs and marks the main resolver handled, notifies
 * listeners, fills the main rows when still unhandled, fires the filled event, and finally checks
 * data rights on each main row. mainRow is shared between fillUpdateTables, setMainRow and
 * getMainRow.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.toolkit.ArrayKit;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowCollection;
import com.valrerio.creater.data.FilledUpdateEventArgs;
import com.valrerio.creater.data.FillingUpdateEventArgs;
import com.valrerio.creater.data.IDetailListener;
import com.valrerio.creater.data.IDetailListenerHandler;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.impl.DetailEventMulticaster;
import com.valrerio.creater.data.source.config.IEditDbConfig;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Function;
import com.google.common.base.Splitter;

import java.util.ArrayList;
import java.util.List;

/**
 * 以一个表单为主表单,<br>
 * 如果queryString中包含"_batch_{id列}"参数,则表示查询多个<br>
 * 如果不包含,仅支持一个列为主键,其对应的参数为id<br>
 * 如果主表包含DetailTable,则会触发主从表关系
 */
public abstract class BaseSingleDbMultipleDetailSource extends BaseSingleDbMetaDataSource
		implements IDetailListener, IDetailListenerHandler {
	/**
	 * Assigned only by processFillingUpdateEvent and null before that, so
	 * fillUpdateTables(IInputData) depends on that call having run first.
	 */
	protected FillingUpdateEventArgs fillingUpdateArgs;// ref参数,方便传递

	/**
	 * 根据指定参数搜索多条数据<br>
	 * 如果包含"_batch_{id列}"参数,则表示查询多个<br>
	 * 如果不包含,仅支持一个列为主键,其对应的参数为id<br>
	 * 
	 * @param mainResolver 表单解析器
	 * @param queryString  查询参数构造器
	 */
	public static DataRowCollection queryMultipleRows(TableResolver mainResolver,
			final Function<String, String> queryString) {
		AssertKit.notNull(queryString);
		AssertKit.notNull(mainResolver);
		IFieldInfo[] keys = mainResolver.getKeyFieldArray();
		List<IParamBuilder> paramBuilders = new ArrayList<>();
		if (ArrayKit.isNotEmpty(keys)) {
			// Holds the id count of the first key, and every later key must match it. For example,
			// "_batch_a=1,2" with "_batch_b=3" fails the assertion below.
			int check = -1;
			boolean oroginMode = false;
			for (IFieldInfo key : keys) {
				String idStrs = queryString.apply("_batch_" + key.getNickName());
				// One key without its batch parameter abandons batch mode for all keys.
				if (StringKit.isEmpty(idStrs)) {
					oroginMode = true;
					break;
				}
				String[] split = StringKit.split(idStrs, ",");
				if (check == -1)
					check = split.length;
				else {
					AssertKit.isTrue(check == split.length, "传递的主键长度不对称，无法执行多删操作");
				}
				IParamBuilder param = ParamBuilder.createInSql(mainResolver.getContext(), key, split);
				paramBuilders.add(param);
			}
			// 原模式
			if (oroginMode) {
				// Drops IN builders already made for keys that came before the missing one.
				paramBuilders.clear();
				String idStrs = queryString.apply("id");
				AssertKit.notEmpty(idStrs);
				Iterable<String> ids = Splitter.on(",").split(idStrs);
				AssertKit.notNull(ids);
				// The fallback handles only single-key tables; "id=5,7" becomes an IN condition on
				// that one key.
				if (keys.length != 1)
					throw new UnsupportedOperationException("多删操作不支持多个主键的删除");
				IParamBuilder param = ParamBuilder.createInSql(mainResolver.getContext(), keys[0], ids);
				paramBuilders.add(param);
			}
		}
		// Also fails when the table has no key fields at all, since no builder was added.
		AssertKit.isTrue(!paramBuilders.isEmpty(), "当前表单不存在主键无法执行多删操作");
		// All IN builders are combined into one condition, the host table is filled by the select,
		// and its rows are returned.
		mainResolver.select(ParamBuilder.createParamBuilder(paramBuilders));
		return mainResolver.getHostTable().getRows();
	}

	protected BaseSingleDbMultipleDetailSource() {
	}

	protected BaseSingleDbMultipleDetailSource(IEditDbConfig config) {
		super(config);
	}

	// ========以下是关于事件,子主表的相关功能=========
	private IDetailListener listener;

	@Override
	public void addDetailListener(IDetailListener listener) {
		// The multicaster chains listeners into one, and the field stays null while none are
		// registered.
		this.listener = DetailEventMulticaster.add(this.listener, listener);
	}

	@Override
	public void removeDetailListener(IDetailListener listener) {
		this.listener = DetailEventMulticaster.remove(this.listener, listener);
	}

	public final FillingUpdateEventArgs getFillingUpdateArgs() {
		return fillingUpdateArgs;
	}

	private DataRowCollection mainRow;

	protected final DataRowCollection getMainRow() {
		// Lazy path that reads the host table's rows. Only this path asserts at least one row;
		// collections stored by setMainRow or fillUpdateTables are returned unchecked.
		if (mainRow == null) {
			mainRow = getMainResolver().getHostTable().getRows();
			AssertKit.isTrue(mainRow.size() > 0, String.format("至少应该从表%s获得1条记录，但是当前为0", getMainResolver().getTableAlias()));
		}
		return mainRow;
	}

	protected final void setMainRow(DataRowCollection rows) {
		mainRow = rows;
	}

	@Override
	public void fillingUpdateTables(FillingUpdateEventArgs e) {
		if (listener != null)
			listener.fillingUpdateTables(e);
	}

	@Override
	public void filledUpdateTables(FilledUpdateEventArgs e) {
		if (listener != null)
			listener.filledUpdateTables(e);
	}

	protected void addFillingUpdateTables(FillingUpdateEventArgs e) {
		// Ignores e and uses the stored fillingUpdateArgs. Marking the main resolver here lets
		// fillUpdateTables see it as handled.
		getFillingUpdateArgs().getHandled().addResolvers(getMainResolver());
	}

	protected void processFillingUpdateEvent(IInputData input) {
		// Must run before fillUpdateTables, which reads this field.
		fillingUpdateArgs = new FillingUpdateEventArgs(input);
		addFillingUpdateTables(fillingUpdateArgs);
		fillingUpdateTables(fillingUpdateArgs);
	}

	protected void fillUpdateTables(IInputData input) {
		// Skips the query when addFillingUpdateTables or a listener already marked the main
		// resolver as handled.
		if (!fillingUpdateArgs.getHandled().isHandled(getMainResolver())) {
			fillUpdateTables(getMainResolver(), input);
		}
	}

	protected void fillUpdateTables(TableResolver resolver, IInputData input) {
		// The resolver argument is not used; queryRows always targets the main resolver with the
		// request's query string.
		mainRow = queryRows(k -> input.getQueryString().get(k));
	}

	protected DataRowCollection queryRows(final Function<String, String> queryString) {
		return queryMultipleRows(getMainResolver(), queryString);
	}

	protected void defaultUpdateAction(IInputData input) {
		processFillingUpdateEvent(input);
		fillUpdateTables(input);
		FilledUpdateEventArgs e = new FilledUpdateEventArgs(input);
		filledUpdateTables(e);
		// Rights are checked only after listeners have seen the filled event, once for every main
		// row.
		if (isSupportData()) {
			for (DataRow row : getMainRow()) {
				checkDataRight(input, row);
			}
		}
	}
}

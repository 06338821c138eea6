/*
 * Holds the single main table resolver and the optional data-right checker for a source built from
 * one table config. The config constructor asserts the config is non-null, stores it, and builds
 * the main resolver through DbConfigUtil. Only when the config names a data right does it copy the
 * support flag and create the checker, with the main resolver as its argument. checkDataRight
 * builds event args from the context, the current user, the main resolver, the page style and the
 * row's field values, then hands them to the checker.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.GlobalVariable;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowFieldValueProvider;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.impl.DbConfigUtil;
import com.valrerio.creater.data.source.config.IBaseDbConfig;
import com.valrerio.creater.right.DataRightEventArgs;
import com.valrerio.creater.right.IDataRight;
import com.valrerio.creater.sys.IInputData;

/**
 * <ul>
 * <li>单表查询</li>
 * <li>多明细查询</li>
 * <li>单表且多明细可编辑</li>
 * <li>(技术预研、未支持)多主表可编辑（暂时不考虑他们）</li>
 * </ul>
 */
public abstract class BaseSingleDbSource extends BaseDbSource {
	private TableResolver mainResolver;
	/**
	 * Stays false unless the config has a data right or a subclass sets it.
	 */
	private boolean supportData;
	private IDataRight dataRight;
	public final IDataRight getDataRight() {
		return dataRight;
	}
	protected final void setDataRight(IDataRight value) {
		dataRight = value;
	}

	public final boolean isSupportData() {
		return supportData;
	}
	protected void setSupportData(boolean value) {
		supportData = value;
	}
	/** 
 	数据表映射
	*/
	public final TableResolver getMainResolver() {
		return mainResolver;
	}
	/**
	 * The onSetMainResolver hook runs only for a non-null value, so overrides never receive null.
	 */
	protected final void setMainResolver(TableResolver value) {
		mainResolver = value;
		if (value != null) {
			onSetMainResolver(value);
		}
	}
	protected BaseSingleDbSource() {
	}

	protected BaseSingleDbSource(IBaseDbConfig config) {
		DataNewDebug.assertArgumentNull(config, "config", null);
		setConfig(config);

		// Calling setMainResolver here fires onSetMainResolver from inside this constructor,
		// before subclass field initialisers have run.
		setMainResolver(DbConfigUtil.createSingleTableResolver(config, this));
		if (config.getDataRight() != null) {
			supportData = config.isSupportData();
			dataRight = (IDataRight) config.getDataRight().createObject(new Object[] { getMainResolver() });
		}
	}

	protected void onSetMainResolver(TableResolver resolver) {

	}

	/**
	 * Field values for the check are read from the given row through the data set, and the page
	 * style comes from the input.
	 */
	protected void checkDataRight(IInputData input, DataRow row) {
		DataRightEventArgs e = new DataRightEventArgs(getContext(), GlobalVariable.getInstance().getUserInfo(),
				getMainResolver(), input.getStyle(), new DataRowFieldValueProvider(row, getDataSet()));
		this.getDataRight().check(e);

	}
}

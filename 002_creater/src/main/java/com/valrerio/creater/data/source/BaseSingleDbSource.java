/*
 * Holds the main table resolver and data-right settings for a source built around one table. The
 * config constructor builds the resolver through DbConfigUtil. When the config carries a data
 * right, it also creates that right for the resolver. checkDataRight packages the current user,
 * the resolver, the page style and the row's values into DataRightEventArgs and passes them to the
 * data right.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowFieldValueProvider;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.impl.DbConfigUtil;
import com.valrerio.creater.data.source.config.IBaseDbConfig;
import com.valrerio.creater.right.DataRightEventArgs;
import com.valrerio.creater.right.IDataRight;
import com.valrerio.creater.sys.IInputData;

/**
 * 单数据源,以一个表单为主表单（有记录时，记录的保存和修改）,带参数设置<br>
 * <p>
 * 此类可以验证自己数据权限,有时没任何用（比如继承者可能只会提取另一个表单，进行操作）
 */
public abstract class BaseSingleDbSource extends BaseDbSource {
	private IDataRight dataRight;

	/**
	 * 当前的数据权限设置
	 */
	public final IDataRight getDataRight() {
		return dataRight;
	}

	protected final void setDataRight(IDataRight dataRight) {
		this.dataRight = dataRight;
	}

	private boolean supportData;

	/**
	 * 是否支持数据权限
	 */
	public final boolean isSupportData() {
		return supportData;
	}

	// TODO 如果配置成自动，是否一定有DataRight
	protected void setSupportData(boolean supportData) {
		this.supportData = supportData;
	}

	private TableResolver mainResolver;

	/**
	 * 主数据解析器
	 */
	public final TableResolver getMainResolver() {
		return mainResolver;
	}

	protected final void setMainResolver(TableResolver value) {
		mainResolver = value;
		// The hook runs only for a non-null resolver; setting null just clears the field.
		if (value != null) {
			onSetMainResolver(value);
		}
	}

	protected BaseSingleDbSource() {
	}

	protected BaseSingleDbSource(IBaseDbConfig config) {
		AssertKit.notNull(config);
		// The config is set before the resolver is built, because the factory receives this
		// source.
		setConfig(config);
		setMainResolver(DbConfigUtil.createSingleTableResolver(config, this));
		// With no data right configured, supportData stays false whatever the config says.
		if (config.getDataRight() != null) {
			supportData = config.isSupportData();
			dataRight = config.getDataRight().createObject(getMainResolver());
		}
	}

	protected void onSetMainResolver(TableResolver resolver) {
	}

	/**
	 * 验证此行操作权限 ，一般在update系列进行验证
	 */
	protected void checkDataRight(IInputData input, DataRow row) {
		DataRightEventArgs args = new DataRightEventArgs(getContext(),
				BaseApplication.getBase().getBaseVariable().getUserInfo(), getMainResolver(), input.getStyle(),
				new DataRowFieldValueProvider(row, getDataSet()));
		// defaultUpdateAction calls this only when isSupportData is true, and the config
		// constructor sets that flag only together with a data right.
		getDataRight().check(args);
	}
}

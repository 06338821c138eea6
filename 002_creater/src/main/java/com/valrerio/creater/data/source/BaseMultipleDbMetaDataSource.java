/*
 * Adds a use-metadata switch to the multi-table source and copies table schemes from an IMetaData
 * onto the main resolver and on each child resolver. Schemes are looked up by table alias and
 * applied only when the subclass's testPageStyleForMetaData accepts the page style. After each
 * applied scheme, the overridable onReadMetaData hook runs.
 */
package com.valrerio.creater.data.source;

import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.source.config.IEditDbConfig;
import com.valrerio.creater.metadata.IMetaData;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.ISupportMetaData;
import com.valrerio.creater.metadata.ITableSchemeEx;

public abstract class BaseMultipleDbMetaDataSource extends BaseMultipleDbSource implements ISupportMetaData {
	private boolean useMetaData;

	protected BaseMultipleDbMetaDataSource() {
	}

	protected BaseMultipleDbMetaDataSource(IEditDbConfig config) {
		super(config);
		// The flag is copied from the config once, at construction; the no-argument constructor
		// leaves it false.
		setUseMetaData(config.isUseMetaData());
	}

	/**
	 * Both the page-style test and the flag must hold; a rejected style gives false even when
	 * metadata is switched on.
	 */
	public final boolean canUseMetaData(IPageStyle style) {
		if (testPageStyleForMetaData(style)) {
			return isUseMetaData();
		}
		return false;
	}

	public void setMetaData(IPageStyle style, IMetaData metaData) {
		if (testPageStyleForMetaData(style)) {
			// A table whose alias has no scheme is left as it is. Child tables are handled after
			// the main table, in the same way.
			ITableSchemeEx scheme = metaData.getTableScheme(getMainResolver().getTableAlias());
			if (scheme != null) {
				getMainResolver().readMetaData(scheme);
				onReadMetaData(getMainResolver(), style, scheme);
			}
			for (ChildTableInfo childTable : getChildTables()) {
				scheme = metaData.getTableScheme(childTable.getResolver().getTableAlias());
				if (scheme != null) {
					childTable.getResolver().readMetaData(scheme);
					onReadMetaData(childTable.getResolver(), style, scheme);
				}
			}
		}
	}

	/**
	 * Subclasses decide which page styles take metadata; this gates both canUseMetaData and
	 * setMetaData.
	 */
	protected abstract boolean testPageStyleForMetaData(IPageStyle style);

	/**
	 * Empty hook, called after readMetaData for each table that had a scheme.
	 */
	protected void onReadMetaData(TableResolver resolver, IPageStyle style, ITableSchemeEx scheme) {

	}

	public final boolean isUseMetaData() {
		return useMetaData;
	}

	public final void setUseMetaData(boolean useMetaData) {
		this.useMetaData = useMetaData;
	}

}

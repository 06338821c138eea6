/*
 * Configuration that builds a CreaterTableResolver from a DataXml name, an optional table name and
 * two flags. createObject takes the IDbDataSource from the creation arguments and picks the
 * constructor by whether a table name was configured. It then copies the auto-update-key and
 * auto-track-field flags onto the new resolver.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.CreaterTableResolver;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.annotation.ResolverCreatorConfig;
import com.google.common.base.Strings;

@ResolverCreatorConfig(namespaceType = NamespaceType.DataNew, author = "devB", createDate = "2016-12-06", description = "根据DataXml来生成Tk5TableResolver")
public class DataXmlResolverConfig implements IConfigCreator<TableResolver> {

	@SimpleAttribute(required = true)
	private String dataXml;

	public final String getDataXml() {
		return dataXml;
	}

	@SimpleAttribute
	private String tableName;

	public final String getTableName() {
		return tableName;
	}

	@SimpleAttribute
	private boolean autoUpdateKey;

	public final boolean isAutoUpdateKey() {
		return autoUpdateKey;
	}

	@SimpleAttribute
	private boolean autoTrackField;

	public final boolean isAutoTrackField() {
		return autoTrackField;
	}

	@Override
	public TableResolver createObject(Object... args) {
		IDbDataSource ds = (IDbDataSource) ObjectUtil.confirmQueryObject(this, IDbDataSource.class, args);
		// A null or empty TableName picks the two-argument constructor; e.g. tableName "" builds
		// CreaterTableResolver(dataXml, ds).
		CreaterTableResolver ctr = Strings.isNullOrEmpty(tableName)
				? new CreaterTableResolver(dataXml, ds)
				: new CreaterTableResolver(dataXml, tableName, ds);
		ctr.setAutoUpdateKey(autoUpdateKey);
		ctr.setAutoTrackField(autoTrackField);
		return ctr;
	}
}

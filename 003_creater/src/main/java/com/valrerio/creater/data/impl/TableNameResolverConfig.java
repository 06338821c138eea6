/*
 * Builds a TableResolver from explicit settings: a required table name, optional key-field and
 * field strings, and two flags. createObject finds an IDbDataSource in its arguments and checks
 * the table name. It then picks a TableResolver constructor according to which strings are set,
 * and applies both flags to the result.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.annotation.ResolverCreatorConfig;
import com.google.common.base.Strings;

/**
 * 根据配置的表名，主键和字段来生成TableResolver
 */
@ResolverCreatorConfig(namespaceType = NamespaceType.DataNew, author = "author_c", createDate = "2016-12-06", description = "根据配置的表名，主键和字段来生成TableResolver")
public class TableNameResolverConfig implements IConfigCreator<TableResolver> {

	@SimpleAttribute(required = true)
	private String tableName;
	/**
	 * Passed to the resolver as one unparsed string; a null or empty value makes the resolver use
	 * the table name only.
	 */
	@SimpleAttribute
	private String keyFields;
	/**
	 * Only consulted when keyFields is set; without keys this value is ignored.
	 */
	@SimpleAttribute
	private String fields;
	/**
	 * No initializer is given, so the Java default of false holds unless the attribute sets it.
	 */
	@SimpleAttribute
	private boolean autoUpdateKey;
	@SimpleAttribute
	private boolean autoTrackField;

	public final String getTableName() {
		return this.tableName;
	}

	public final String getKeyFields() {
		return this.keyFields;
	}

	public final String getFields() {
		return this.fields;
	}

	public final boolean isAutoUpdateKey() {
		return this.autoUpdateKey;
	}

	public final boolean isAutoTrackField() {
		return autoTrackField;
	}

	@Override
	public TableResolver createObject(Object... args) {
		IDbDataSource source = ObjectUtil.confirmQueryObject(this, IDbDataSource.class, args);
		// Guards the required table name before any resolver is built, passing the message and
		// this config for reporting.
		DataNewDebug.assertNotNullOrEmpty(this.tableName, "没有配置TableName属性", this);

		// The constructor is chosen as follows: no keyFields gives the table-only form, keyFields
		// without fields gives the table-and-keys form, and both give the full form. For example,
		// keyFields "" with fields "A" still picks the table-only form, because fields is not
		// checked on that branch.
		TableResolver resolver = Strings.isNullOrEmpty(keyFields) ? new TableResolver(tableName, source) :
				Strings.isNullOrEmpty(fields) ? new TableResolver(tableName, keyFields, source) :
						new TableResolver(tableName, keyFields, fields, source);
		// The flags are set after construction, so whichever of the three forms was chosen
		// receives them.
		resolver.setAutoTrackField(this.autoTrackField);
		resolver.setAutoUpdateKey(this.autoUpdateKey);

		return resolver;
	}

	@Override
	public String toString() {
		// Falls back to Object's default text when no table name is set.
		return Strings.isNullOrEmpty(this.tableName) ? super.toString() : String.format("根据表%s生产TableResolver的配置", this.tableName);
	}
}

/*
 * Builds a TableResolver from a nested table-scheme config. The scheme field is filled from XML as
 * a required dynamic element. createObject first locates an IDbDataSource among its arguments,
 * then asks the scheme config for an ITableScheme and pairs the two in a new resolver.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.annotation.ResolverCreatorConfig;
import com.valrerio.creater.metadata.ITableScheme;

/**
 * 根据Scheme来生成TableResolver
 */
@ResolverCreatorConfig(namespaceType = NamespaceType.DataNew, author = "author_b", createDate = "2016-12-06", description = "根据Scheme来生成TableResolver")
public class SchemeResolverConfig implements IConfigCreator<TableResolver> {

	/**
	 * 创建ITableScheme的配置
	 */
	@DynamicElement(factoryName = "__dn_xml_table_scheme_config_factory", required = true)
	@TagElement(namespaceType = NamespaceType.DataNew)
	private IConfigCreator<ITableScheme> scheme;

	public final IConfigCreator<ITableScheme> getScheme() {
		return scheme;
	}

	@Override
	public TableResolver createObject(Object... args) {
		// The data source is looked up in the variadic args through ObjectUtil.confirmQueryObject,
		// with this config passed along.
		IDbDataSource source = ObjectUtil.confirmQueryObject(this, IDbDataSource.class, args);

		// The scheme config is invoked with no arguments each time a resolver is created.
		return new TableResolver(scheme.createObject(), source);
	}
}

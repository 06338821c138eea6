/*
 * XML configuration for a code table that comes from one SQL statement. It holds the context name
 * as an attribute and the SQL as a JuelConfigItem element. It also holds a cache dependency
 * creator, whose concrete type is decided by the named dependency config factory. getBaseClass
 * reports SqlCodeTable as the base class name for this config.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.sys.BaseXmlPlugInItem;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.decoder.annotation.CodeTableConfig;

@CodeTableConfig(namespaceType = NamespaceType.DataNew, createDate = "2014-01-19", author = "DevB", description = "由一条SQL构成的CodeTable")
public class SqlCodeTableConfig extends BaseXmlPlugInItem {
	public static final String BASE_CLASS = "SqlCodeTable";

	public SqlCodeTableConfig() {
		super();
	}

	@SimpleAttribute
	public String context;

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	public JuelConfigItem sql;

	/**
	 * This element is built dynamically: the named factory creates whichever dependency creator
	 * the XML tag describes.
	 */
	@TagElement(namespaceType = NamespaceType.DataNew)
	@DynamicElement(factoryName = "__dn_xml_cache_dependency_config_factory")
	public IConfigCreator<ICacheDependency> cacheDependency;

	public final String getContext() {
		return this.context;
	}

	public final JuelConfigItem getSql() {
		return this.sql;
	}

	public final IConfigCreator<ICacheDependency> getCacheDependency() {
		return this.cacheDependency;
	}

	@Override
	public String getBaseClass() {
		return BASE_CLASS;
	}
}

/*
 * Code-table config backed by a DataXml definition. createSchema turns the dataXml attribute read
 * from configuration into a schema, and the base class name is fixed to the BASE_CLASS constant.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.CreaterDataXml;
import com.valrerio.creater.decoder.annotation.CodeTableConfig;

@CodeTableConfig(
		namespaceType = NamespaceType.DataNew,
		createDate = "2014-01-12",
		author = "RPT",
		description = "支持Tk5的DataXml的代码表配置"
		)
public class DataXmlCodeTableConfig extends BaseDataXmlCodeTableConfig {
	public static final String BASE_CLASS = "Tk5CodeTable";

	@SimpleAttribute
	private String dataXml;

	@Override
	public CreaterDataXml createSchema() {
		return CreaterDataXml.create(this.dataXml);
	}

	public final String getDataXml() {
		return this.dataXml;
	}

	public String getBaseClass() {
		return BASE_CLASS;
	}
}

/*
 * Holds any number of code-table entries read from XML config, each built through the factory that
 * CodeTableConfigAttribute names.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.sys.DataNewConfig;
import com.valrerio.core.sys.IXmlPlugInItem;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.XmlPlugInItem;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

public class CodeTableXml extends DataNewConfig {
	@XmlPlugInItem(itemType = IXmlPlugInItem.class)
	@DynamicElement(factoryName = "__dn_xml_code_table_config_factory", isMultiple = true)
	private ArrayList<IXmlPlugInItem> codeTables;

	/**
	 * Returns an immutable copy, so callers cannot change the stored list.
	 */
	public final List<IXmlPlugInItem> getCodeTables() {
		return ImmutableList.copyOf(codeTables);
	}
}

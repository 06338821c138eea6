/*
 * Holds any number of easy-search entries read from XML config, each built through the factory
 * that EasySearchConfigAttribute names. The getter returns the stored list itself, not a copy.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.sys.DataNewConfig;
import com.valrerio.core.sys.IXmlPlugInItem;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.XmlPlugInItem;

import java.util.ArrayList;

public class EasySearchXml extends DataNewConfig {
	@XmlPlugInItem(itemType = IXmlPlugInItem.class)
	@DynamicElement(factoryName = "__dn_xml_easy_search_config_factory", isMultiple = true)
	private ArrayList<IXmlPlugInItem> easySearches;

	public final ArrayList<IXmlPlugInItem> getEasySearches() {
		return this.easySearches;
	}
}

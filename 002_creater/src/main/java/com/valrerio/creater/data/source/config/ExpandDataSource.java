/*
 * Holds an expand-data source creator built by the named dynamic-element factory from the XML.
 * copy() gives the clone its own copy of that creator.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.creater.data.IExpandDataSource;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

public class ExpandDataSource extends BaseCopyConfig<ExpandDataSource> {
	@DynamicElement(factoryName = "__dn_xml_expand_data_creator_config_factory")
	private IConfigCreator<IExpandDataSource> dataSource;

	public IConfigCreator<IExpandDataSource> getDataSource() {
		return dataSource;
	}

	@Override
	public ExpandDataSource copy() {
		ExpandDataSource res = super.copy();
		res.dataSource = CopyUtils.copyObject(dataSource);
		return res;
	}
}

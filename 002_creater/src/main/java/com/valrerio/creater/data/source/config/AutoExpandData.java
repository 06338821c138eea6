/*
 * Holds the settings for automatic data expansion: an ExpandConfig element read directly into
 * ExpandDataConfig, and a creator of IExpandDataSource built by a named factory. copy() starts
 * from the base copy and then gives the clone its own copies of both nested settings.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.impl.IExpandDataSource;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

public class AutoExpandData extends BaseCopyConfig<AutoExpandData>{
	@ObjectElement(namespaceType = NamespaceType.DataNew, localName = "ExpandConfig")
	private ExpandDataConfig expandConfig;
	/**
	 * The concrete creator class is picked by the named factory when the element is read, so the
	 * field stays typed as the interface.
	 */
	@DynamicElement(factoryName= "__dn_xml_expand_data_config_factory")
	private IConfigCreator<IExpandDataSource> expandByBDOConfig;

	public ExpandDataConfig getExpandConfig() {
		return expandConfig;
	}

	public final void setExpandConfig(ExpandDataConfig expandConfig) {
		this.expandConfig = expandConfig;
	}

	public IConfigCreator<IExpandDataSource> getExpandByBDOConfig() {
		return expandByBDOConfig;
	}

	public void setExpandByBDOConfig(IConfigCreator<IExpandDataSource> expandByBDOConfig) {
		this.expandByBDOConfig = expandByBDOConfig;
	}

	@Override
	public AutoExpandData copy() {
		// The generic parameter makes super.copy() return AutoExpandData directly; both fields are
		// then overwritten with the results of CopyUtils.copyObject.
		AutoExpandData autoExpandData = super.copy();
		autoExpandData.setExpandConfig(CopyUtils.copyObject(expandConfig));
		autoExpandData.setExpandByBDOConfig(CopyUtils.copyObject(expandByBDOConfig));
		return autoExpandData;
	}
}

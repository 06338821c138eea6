/*
 * Decoder configuration that adds a list of RefValue reference settings to the registration name
 * and AdditionInfo elements it inherits from DecoderConfigItem.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.EasySearchRefConfig;

import java.util.ArrayList;
import java.util.List;

public class EasySearchConfigItem extends DecoderConfigItem {
	/**
	 * <summary>引用值(RefValue)配置列表</summary>
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "RefValue", useConstructor = true, objectType = EasySearchRefConfig.class)
	private ArrayList<EasySearchRefConfig> refFields;

	/**
	 * Hands out the stored list itself as a List.
	 */
	public final List<EasySearchRefConfig> getRefFields() {
		return refFields;
	}

}

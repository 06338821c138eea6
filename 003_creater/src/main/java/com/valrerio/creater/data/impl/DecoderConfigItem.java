/*
 * Configures a decoder by its required registration name plus any AdditionInfo elements; both
 * fields are protected, so EasySearchConfigItem inherits them.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.metadata.DecoderAdditionInfo;

import java.util.ArrayList;

public class DecoderConfigItem {
	/**
	 * <summary>必填，解码器注册名</summary>
	 */
	@SimpleAttribute(required = true)
	protected String regName;

	public final String getRegName() {
		return regName;
	}

	/**
	 * <summary> 额外信息 </summary>
	 */

	@ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "AdditionInfo", useConstructor = true, objectType = DecoderAdditionInfo.class)
	protected ArrayList<DecoderAdditionInfo> additionInfos;

	/**
	 * Returns the field itself, not a copy, so changes made by callers show in this item.
	 */
	public final ArrayList<DecoderAdditionInfo> getAdditionInfos() {
		return additionInfos;
	}
}

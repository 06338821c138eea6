/*
 * A code row with a value and a multilingual name, read from DataNew elements in order 10 then 20.
 * It is turned into a CodeItem on demand.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.creater.decoder.CodeItem;

public class RowConfigItem {

	public RowConfigItem() {

	}

	@SimpleElement(namespaceType = NamespaceType.DataNew, order = 10)
	private String value;

	@ObjectElement(namespaceType = NamespaceType.DataNew, order = 20)
	private MultiLanguageText name;

	public String getValue() {
		return value;
	}

	public MultiLanguageText getName() {
		return name;
	}

	/**
	 * The name is flattened with toString, so name must be set or this throws
	 * NullPointerException.
	 */
	public final CodeItem convert() {
		return new CodeItem(this.value, this.name.toString());
	}

}

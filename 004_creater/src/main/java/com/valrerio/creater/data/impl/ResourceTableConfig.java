/*
 * Holds one resource table's configuration: the table name, an optional name field, and the
 * repeated Field elements collected into a RegNameList of ResourceFieldInfo.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;

public class ResourceTableConfig {
	@SimpleAttribute
	private String tableName;
	@SimpleAttribute
	private String nameField;
	@ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Field", collectionType = RegNameList.class, objectType = ResourceFieldInfo.class)
	private RegNameList<ResourceFieldInfo> fieldList;

	public final String getTableName() {
		return tableName;
	}

	public final void setTableName(String value) {
		this.tableName = value;
	}

	public final String getNameField() {
		return nameField;
	}

	public final RegNameList<ResourceFieldInfo> getFieldList() {
		return fieldList;
	}
}

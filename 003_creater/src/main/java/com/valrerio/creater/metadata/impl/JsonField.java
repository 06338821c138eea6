/*
 * Name and control-type pair registered under its name, built either from plain strings or from a
 * MetaDataField, whose internal control supplies the type.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.metadata.MetaDataField;

public class JsonField implements IRegName {
	@SimpleAttribute
	private String name;

	@SimpleAttribute
	private String type;

	public JsonField(String nickName, String controlType) {
		this.name = nickName;
		this.type = controlType;
	}

	/**
	 * The name comes from the argument instead of the field's own nickname, so one field can
	 * appear under another name.
	 */
	public JsonField(String nickName, MetaDataField field) {
		this.name = nickName;
		this.type = field.getInternalControl().getControl();
	}

	public JsonField(MetaDataField field) {
		this.name = field.getNickName();
		this.type = field.getInternalControl().getControl();
	}

	public final String getName() {
		return this.name;
	}

	public final String getType() {
		return this.type;
	}

	@Override
	public String getRegName() {
		return this.name;
	}
}

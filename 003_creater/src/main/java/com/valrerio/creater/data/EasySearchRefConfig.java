/*
 * Holds the settings that tie one field to a reference field, plus an optional control type; its
 * three string fields are marked as simple attributes so the framework's object mapping can read
 * and write them.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.annotation.SimpleAttribute;

public class EasySearchRefConfig {
	@SimpleAttribute
	public String field;
	public final String getField() {
		return field;
	}
	@SimpleAttribute
	public String refField;
	public final String getRefField() {
		return refField;
	}
	@SimpleAttribute
	public String ctrlType;
	public final String getCtrlType() {
		return ctrlType;
	}
	public final void setCtrlType(String ctrlType) {
		this.ctrlType = ctrlType;
	}
	/**
	 * Leaves every field null; it is protected, so only subclasses and same-package code can build
	 * an empty instance.
	 */
	protected EasySearchRefConfig() {}
	/**
	 * Each name goes through DataNewDebug.assertArgumentNullOrEmpty before being stored; ctrlType
	 * stays null until setCtrlType is called.
	 */
	public EasySearchRefConfig(String field, String refField) {
		DataNewDebug.assertArgumentNullOrEmpty(field, "field",null);
		DataNewDebug.assertArgumentNullOrEmpty(refField, "refField",null);
		this.field = field;
		this.refField = refField;
	}
}

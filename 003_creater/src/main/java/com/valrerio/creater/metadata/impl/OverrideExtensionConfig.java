/*
 * Optional extension overrides: checked and unchecked values, alignment and empty title, each left
 * null when the attribute is absent.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.NullableEnumTypeConverter;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.metadata.Alignment;

/**
 * 修改其他扩展配置
 */
public class OverrideExtensionConfig {
	@SimpleAttribute
	private String checkValue;

	@SimpleAttribute
	private String unCheckValue;

	/**
	 * align is read through NullableEnumTypeConverter with the object type, so the field is typed
	 * as the enum itself.
	 */
	@SimpleAttribute
	@TypeConverter(value = NullableEnumTypeConverter.class, useObjectType = true)
	private Alignment align;

	@SimpleAttribute
	private String emptyTitle;


	public final String getCheckValue() {
		return this.checkValue;
	}

	public final String getUnCheckValue() {
		return this.unCheckValue;
	}

	public final Alignment getAlign() {
		return this.align;
	}

	public final String getEmptyTitle() {
		return this.emptyTitle;
	}
}

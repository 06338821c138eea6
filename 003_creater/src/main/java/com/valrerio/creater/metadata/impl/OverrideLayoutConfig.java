/*
 * Partial layout override used by SimpleFieldLayout.override, which applies layout and unitNum
 * only when they are non-null. unitNum is a boxed Integer so that an absent value can stay null
 * and keep the current unit count.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.NullableEnumTypeConverter;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.metadata.FieldLayout;

/**
 * 修改布局配置
 */
public class OverrideLayoutConfig {
	@SimpleAttribute
	@TypeConverter(value = NullableEnumTypeConverter.class, useObjectType = true)
	private FieldLayout layout;

	@SimpleAttribute
	private Integer unitNum;


	public final FieldLayout getLayout() {
		return layout;
	}

	public final void setLayout(FieldLayout layout) {
		this.layout = layout;
	}

	public final Integer getUnitNum() {
		return unitNum;
	}

	public final void setUnitNum(Integer unitNum) {
		this.unitNum = unitNum;
	}
}

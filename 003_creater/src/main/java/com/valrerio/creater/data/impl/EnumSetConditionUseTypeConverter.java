/*
 * Reads configuration text into an EnumSet of ConditionUseType by giving the generic enum-set
 * converter that enum class.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.EnumSetTypeConverter;
import com.valrerio.creater.data.ConditionUseType;

// 条件使用类型转换
public class EnumSetConditionUseTypeConverter extends EnumSetTypeConverter<ConditionUseType> {
	public EnumSetConditionUseTypeConverter() {
		super(ConditionUseType.class);
	}
}

/*
 * Base for field configurations that know only a nickname. The nickname is also the registration
 * name and the only key for equals and hashCode, which also require the same runtime class.
 * Subclasses supply the field name and data type by overriding the methods that return null here.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class BaseFieldConfig<T extends BaseFieldConfig<T>> extends BaseCopyConfig<T> implements IRegName {

	@SimpleAttribute
	protected String nickName;

	public final String getNickName() {
		return this.nickName;
	}

	public String getRegName() {
		return this.nickName;
	}

	public final void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/** 字段名称，基础配置只有昵称，由子类提供 */
	public String getFieldName() {
		return null;
	}

	/** 字段的数据类型，基础配置只有昵称，由子类提供 */
	public DbDataType getDataType() {
		return null;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// An AddFieldConfig and a plain BaseFieldConfig with the same nickname are unequal because
		// getClass differs, while two instances of one class with null nicknames are equal.
		if (o == null || getClass() != o.getClass()) return false;
		return Objects.equals(nickName, ((BaseFieldConfig<?>) o).nickName);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(nickName);
	}
}

/*
 * Optional overrides for how a field appears in lists and details: list width, text head, span,
 * sort field, search method, clazz, list and detail display creators, and two query default-value
 * expressions. Every field is an object type, so an absent attribute leaves it null. textHead is
 * the only value with a setter, so it alone can be changed after reading.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.NullableEnumTypeConverter;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.metadata.FieldSearchMethod;

/**
 * 修改列表明细配置
 */
public class OverrideListDetailConfig {
	@SimpleAttribute
	private Integer listWidth;

	@SimpleAttribute
	private Boolean textHead;

	@SimpleAttribute
	private Boolean span;

	@SimpleAttribute
	private String sortField;

	/**
	 * search is read through NullableEnumTypeConverter with the object type, like the other
	 * nullable enum overrides.
	 */
	@SimpleAttribute
	@TypeConverter(value = NullableEnumTypeConverter.class, useObjectType = true)
	private FieldSearchMethod search;

	@SimpleAttribute
	private String clazz;

	/**
	 * listDisplay and detailDisplay are separate elements built by the same dynamic factory, so
	 * either one can be set without the other.
	 */
	@TagElement(namespaceType = NamespaceType.DataNew)
	@DynamicElement(factoryName = "__dn_xml_core_display_config_factory")
	private IConfigCreator<IDisplay> listDisplay;

	@TagElement(namespaceType = NamespaceType.DataNew)
	@DynamicElement(factoryName = "__dn_xml_core_display_config_factory")
	private IConfigCreator<IDisplay> detailDisplay;

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private JuelConfigItem queryDefaultValue;

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private JuelConfigItem queryEndDefaultValue;


	public final Integer getListWidth() {
		return this.listWidth;
	}

	/**
	 * isTextHead and isSpan return Boolean and may be null; unboxing them into boolean throws a
	 * NullPointerException.
	 */
	public final Boolean isTextHead() {
		return this.textHead;
	}

	public final Boolean isSpan() {
		return this.span;
	}

	public final String getSortField() {
		return this.sortField;
	}

	public final FieldSearchMethod getSearch() {
		return this.search;
	}

	public final String getClazz() {
		return this.clazz;
	}

	public final IConfigCreator<IDisplay> getListDisplay() {
		return this.listDisplay;
	}

	public final IConfigCreator<IDisplay> getDetailDisplay() {
		return this.detailDisplay;
	}

	/**
	 * A null argument returns textHead to the unset state.
	 */
	public final void setTextHead(Boolean textHead) {
		this.textHead = textHead;
	}

	public final JuelConfigItem getQueryDefaultValue() {
		return this.queryDefaultValue;
	}

	public final JuelConfigItem getQueryEndDefaultValue() {
		return this.queryEndDefaultValue;
	}
}

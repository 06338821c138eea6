/*
 * Edit settings that override a field's defaults: a read-only flag, clazz, a default-value
 * expression, an updating item, HTML attributes and a display creator. The values are filled only
 * by the configuration reader, through annotations, and there are no setters. readOnly is a boxed
 * Boolean, so an absent attribute leaves it null and distinct from false.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.HtmlAttribute;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.impl.UpdatingConfigItem;

import java.util.ArrayList;

/**
 * 修改编辑配置
 */
public class OverrideEditConfig {
	@SimpleAttribute
	private Boolean readOnly;

	@SimpleAttribute
	private String clazz;

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private JuelConfigItem defaultValue;

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private UpdatingConfigItem updating;

	/**
	 * Each element named Attribute becomes one HtmlAttribute in the list; with none present the
	 * list may stay null.
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Attribute", objectType = HtmlAttribute.class)
	private ArrayList<HtmlAttribute> attributeList;

	/**
	 * The element is built through the named dynamic factory, so this field holds a creator of
	 * IDisplay instead of a display.
	 */
	@TagElement(namespaceType = NamespaceType.DataNew)
	@DynamicElement(factoryName = "__dn_xml_core_display_config_factory")
	private IConfigCreator<IDisplay> display;


	/**
	 * This may return null, and unboxing that into a boolean throws a NullPointerException.
	 */
	public final Boolean isReadOnly() {
		return this.readOnly;
	}

	public final String getClazz() {
		return this.clazz;
	}

	public final JuelConfigItem getDefaultValue() {
		return this.defaultValue;
	}

	public final UpdatingConfigItem getUpdating() {
		return this.updating;
	}

	public final ArrayList<HtmlAttribute> getAttributeList() {
		return this.attributeList;
	}

	public final IConfigCreator<IDisplay> getDisplay() {
		return this.display;
	}
}

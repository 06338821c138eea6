/*
 * Holds a field's edit settings read from XML: the read-only flag, the HTML class, default-value
 * and updating expressions, extra HTML attributes, and a display creator built by the factory
 * "__dn_xml_core_display_config_factory". override layers an OverrideEditConfig on top of these.
 * Each non-null override value replaces the current one, except HTML attributes, which are
 * appended to any existing list.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.impl.UpdatingConfigItem;
import com.valrerio.creater.metadata.IFieldEdit;
import com.valrerio.creater.metadata.impl.OverrideEditConfig;

import java.util.ArrayList;
import java.util.List;

public class DefaultEditConfig implements IFieldEdit {
	@SimpleAttribute
	private boolean readOnly;
	@SimpleAttribute(localName = "Class")
	private String htmlClass;
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private JuelConfigItem defaultValue;
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private UpdatingConfigItem updating;
	/**
	 * Repeated "Attribute" elements are collected into this list. It stays null when none are
	 * given and the no-argument constructor is used.
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Attribute", objectType = HtmlAttribute.class)
	private ArrayList<HtmlAttribute> attributeList;
	@TagElement(namespaceType = NamespaceType.DataNew)
	@DynamicElement(factoryName = "__dn_xml_core_display_config_factory")
	private IConfigCreator<IDisplay> display;

	public DefaultEditConfig() {

	}

	/**
	 * The caller's list is stored without copying, so a later override appends into that same
	 * list.
	 */
	public DefaultEditConfig(ArrayList<HtmlAttribute> attributeList) {
		this.attributeList = attributeList;
	}

	public final boolean isReadOnly() {
		return readOnly;
	}

	public final void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public final String getHtmlClass() {
		return htmlClass;
	}

	public final void setHtmlClass(String htmlClass) {
		this.htmlClass = htmlClass;
	}

	@Override
	public final JuelConfigItem getDefaultValue() {
		return defaultValue;
	}

	public final void setDefaultValue(JuelConfigItem defaultValue) {
		this.defaultValue = defaultValue;
	}

	@Override
	public final UpdatingConfigItem getUpdating() {
		return updating;
	}

	public final void setUpdating(UpdatingConfigItem updating) {
		this.updating = updating;
	}

	public final List<HtmlAttribute> getAttributeList() {
		return attributeList;
	}

	public final IConfigCreator<IDisplay> getDisplay() {
		return display;
	}

	public final void setDisplay(IConfigCreator<IDisplay> display) {
		this.display = display;
	}

	public void override(final OverrideEditConfig ovEdit) {
		// ovEdit must not be null. isReadOnly returns a Boolean where null means "not set", so an
		// explicit false still overrides a true.
		if (ovEdit.isReadOnly() != null) {
			this.readOnly = ovEdit.isReadOnly();
		}
		if (ovEdit.getClazz() != null) {
			this.htmlClass = ovEdit.getClazz();
		}
		if (ovEdit.getDefaultValue() != null) {
			this.defaultValue = ovEdit.getDefaultValue();
		}
		if (ovEdit.getUpdating() != null) {
			this.updating = ovEdit.getUpdating();
		}
		if (ovEdit.getAttributeList() != null) {
			// With no list yet, the override's own list is adopted. Otherwise its items are
			// appended, for example [a] plus [b, c] gives [a, b, c].
			if (this.attributeList == null) {
				this.attributeList = ovEdit.getAttributeList();
			} else {
				this.attributeList.addAll(ovEdit.getAttributeList());
			}
		}
		if (ovEdit.getDisplay() != null) {
			this.display = ovEdit.getDisplay();
		}
	}

}

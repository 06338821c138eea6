/*
 * Holds a field's list and detail-view settings read from XML. These cover column width, the
 * text-header and span flags, sort field, search method and HTML class. They also cover separate
 * display creators for the list and detail views, and default values for query start and end.
 * Display creators come from the factory "__dn_xml_core_display_config_factory". Query defaults
 * are JuelConfigItem objects exposed through IExpression. override applies an
 * OverrideListDetailConfig, replacing only what it sets, so successive overrides refine the same
 * instance.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.metadata.FieldSearchMethod;
import com.valrerio.creater.metadata.IExpression;
import com.valrerio.creater.metadata.IFieldListDetail;
import com.valrerio.creater.metadata.impl.OverrideListDetailConfig;
import com.google.common.base.Strings;

public class DefaultListDetailConfig implements IFieldListDetail {
	/**
	 * As an int with no declared default, the width is 0 until configured or set.
	 */
	@SimpleAttribute
	private int listWidth;
	@SimpleAttribute
	private boolean textHead;
	@SimpleAttribute
	private boolean span;
	@SimpleAttribute
	private String sortField;
	@SimpleAttribute
	private FieldSearchMethod search;
	@SimpleAttribute(localName = "Class")
	private String htmlClass;

	public final int getListWidth() {
		return listWidth;
	}

	public final boolean isTextHead() {
		return textHead;
	}

	@Override
	public final boolean isSpan() {
		return span;
	}

	@Override
	public final String getSortField() {
		return sortField;
	}

	@Override
	public final FieldSearchMethod getSearch() {
		return search;
	}

	public final String getHtmlClass() {
		return htmlClass;
	}

	public final IConfigCreator<IDisplay> getListDisplay() {
		return listDisplay;
	}

	public final IConfigCreator<IDisplay> getDetailDisplay() {
		return detailDisplay;
	}

	public final void setTextHead(boolean textHead) {
		this.textHead = textHead;
	}

	public final void setSpan(boolean span) {
		this.span = span;
	}

	public final void setSearch(FieldSearchMethod search) {
		this.search = search;
	}

	public final void setListDisplay(IConfigCreator<IDisplay> listDisplay) {
		this.listDisplay = listDisplay;
	}

	public final void setDetailDisplay(IConfigCreator<IDisplay> detailDisplay) {
		this.detailDisplay = detailDisplay;
	}

	public final void setListWidth(int listWidth) {
		this.listWidth = listWidth;
	}

	public final void setSortField(String sortField) {
		this.sortField = sortField;
	}

	public final void setHtmlClass(String htmlClass) {
		this.htmlClass = htmlClass;
	}

	/**
	 * These display creators are declared after the accessors but are loaded through their
	 * annotations like the other fields.
	 */
	@TagElement(namespaceType = NamespaceType.DataNew)
	@DynamicElement(factoryName = "__dn_xml_core_display_config_factory")
	private IConfigCreator<IDisplay> listDisplay;

	@TagElement(namespaceType = NamespaceType.DataNew)
	@DynamicElement(factoryName = "__dn_xml_core_display_config_factory")
	private IConfigCreator<IDisplay> detailDisplay;

	public DefaultListDetailConfig() {

	}

	public void override(final OverrideListDetailConfig config) {
		// A null config is rejected before any field changes.
		DataNewDebug.assertArgumentNull(config, "config", this);
		// Boxed values use null for "not given", so an override of 0 or false still applies; for
		// example an override width of 0 sets listWidth to 0.
		if (config.getListWidth() != null) {
			this.listWidth = config.getListWidth();
		}

		if (config.isTextHead() != null) {
			this.textHead = config.isTextHead();
		}

		if (config.isSpan() != null) {
			this.span = config.isSpan();
		}

		// Null or empty strings leave the current sort field and class unchanged, so an override
		// cannot clear them.
		if (!Strings.isNullOrEmpty(config.getSortField())) {
			this.sortField = config.getSortField();
		}

		if (config.getSearch() != null) {
			this.search = config.getSearch();
		}

		if (!Strings.isNullOrEmpty(config.getClazz())) {
			this.htmlClass = config.getClazz();
		}

		// Display creators and query defaults are replaced as whole objects whenever the override
		// supplies them.
		if (config.getListDisplay() != null) {
			this.listDisplay = config.getListDisplay();
		}

		if (config.getDetailDisplay() != null) {
			this.detailDisplay = config.getDetailDisplay();
		}
		if (config.getQueryDefaultValue() != null) {
			this.queryDefaultValue = config.getQueryDefaultValue();
		}
		if (config.getQueryEndDefaultValue() != null) {
			this.queryEndDefaultValue = config.getQueryEndDefaultValue();
		}
	}

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private JuelConfigItem queryDefaultValue;

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private JuelConfigItem queryEndDefaultValue;

	/**
	 * The stored JuelConfigItem is returned through the IExpression interface.
	 */
	@Override
	public final IExpression getQueryDefaultValue() {
		return queryDefaultValue;
	}

	@Override
	public final IExpression getQueryEndDefaultValue() {
		return queryEndDefaultValue;
	}

	public final void setQueryDefaultValue(JuelConfigItem queryDefaultValue) {
		this.queryDefaultValue = queryDefaultValue;
	}

	public final void setQueryEndDefaultValue(JuelConfigItem queryEndDefaultValue) {
		this.queryEndDefaultValue = queryEndDefaultValue;
	}
}

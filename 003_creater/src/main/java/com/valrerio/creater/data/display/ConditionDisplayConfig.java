/*
 * Renders a value through the first display whose condition holds. Items are tested in list order,
 * each against the value and the row. If none match, the otherwise display is used, and with no
 * otherwise the value's plain text is returned. Href content set on this object is pushed down to
 * every nested display, so whichever branch is picked has it.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.data.impl.IHrefDisplay;
import com.valrerio.creater.metadata.MetaDataField;

import java.util.ArrayList;
import java.util.List;

@ObjectContext
@CoreDisplayConfig(createDate = "2016-12-20", namespaceType = NamespaceType.DataNew, author = "dev-b", description = "根据条件决定使用相应Display进行显示")
public class ConditionDisplayConfig implements IDisplay, IConfigCreator<IDisplay>, IHrefDisplay {
	/**
	 * List order is the priority order for matching; the list is null when no Item elements were
	 * configured.
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Item", objectType = ConditionDisplayItemConfig.class, collectionType = ArrayList.class)
	private List<ConditionDisplayItemConfig> items;

	public final List<ConditionDisplayItemConfig> getItems() {
		return items;
	}

	/**
	 * Fallback display, built through the named dynamic factory; it may be null.
	 */
	@DynamicElement(factoryName = "__dn_xml_core_display_config_factory")
	@TagElement(namespaceType = NamespaceType.DataNew)
	private IConfigCreator<IDisplay> otherwise;

	public final IConfigCreator<IDisplay> getOtherwise() {
		return otherwise;
	}

	@Override
	public String getContent() {
		return "";
	}

	@Override
	public void setContent(String content) {
		// Both the items and otherwise receive the content, because which one renders is only
		// known later, in displayValue.
		if (items != null)
			for (ConditionDisplayItemConfig item : items) {
				DisplayUtil.setHrefDisplay(item.getDisplay(), content);
			}
		DisplayUtil.setHrefDisplay(otherwise, content);
	}

	@Override
	public IDisplay createObject(Object... args) {
		return this;
	}

	@Override
	public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
		if (items != null)
			for (ConditionDisplayItemConfig item : items) {
				if (item.isFitFor(value, rowValue))
					return displayValue(value, field, rowValue, item.getDisplay());
			}
		if (otherwise == null)
			return value == null ? "" : value.toString();
		return displayValue(value, field, rowValue, otherwise);
	}

	/**
	 * Creates a display object from the given creator and renders through it; the cast assumes the
	 * creator yields an IDisplay.
	 */
	private static String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue,
			IConfigCreator<IDisplay> displayObj) {
		IDisplay display = (IDisplay) displayObj.createObject();
		return display.displayValue(value, field, rowValue);
	}
}

/*
 * Chooses another display at render time. Detail style uses the field's list display and Edit
 * style uses the field's normal edit display. When the field has no such display, it falls back to
 * MetaDataField.getNormalDisplay, asking for the detail variant only when the style is Detail. The
 * chosen creator produces a display object on each call, and rendering is handed to it.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;

@ObjectContext
@CoreDisplayConfig(createDate = "2016-11-29", namespaceType = NamespaceType.DataNew, author = "dev-b", description = "自动根据配置调用相应的Display进行显示，和不配置相当")
public class AutoDisplayConfig implements IDisplay, IConfigCreator<IDisplay> {
	@SimpleAttribute(defaultValue="Detail")
	private AutoStyle style;

	public final AutoStyle getStyle() {
		return style;
	}

	public final void setStyle(AutoStyle style) {
		this.style = style;
	}

	@Override
	public IDisplay createObject(Object... args) {
		return this;
	}

	@Override
	public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
		IConfigCreator<IDisplay> display = null;
		switch (style) {
		case Detail:
			display = field.getListDisplay();
			break;
		case Edit:
			display = field.getNormalEditDisplay();
			break;
		default:
			break;
		}
		// This also covers any style that matched no case, since display is still null then.
		if (display == null)
			display = MetaDataField.getNormalDisplay(style == AutoStyle.Detail ? true : false);
		IDisplay displayObj = (IDisplay) display.createObject();
		// If the creator returns null, the result is an empty string instead of a rendered value.
		return displayObj == null ? "" : displayObj.displayValue(value, field, rowValue);
	}
}

/*
 * Shortens long values for display. Text that fits within maxLength is returned as is, escaped for
 * XML. Longer text is cut and joined with abbrString, either at the end or, in Middle mode,
 * between a head and a tail of endLength characters. createObject returns this same instance, so
 * the configured attributes serve as the display's settings.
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
import com.valrerio.creater.sys.StringUtil;

@ObjectContext
@CoreDisplayConfig(createDate = "2016-12-05", namespaceType = NamespaceType.DataNew, author = "dev-b", description = "内容简写显示")
public class AbbrDisplayConfig implements IDisplay, IConfigCreator<IDisplay> {
	@SimpleAttribute(defaultValue="End")
	private DisplayPosition displayMode;

	public final DisplayPosition getDisplayMode() {
		return displayMode;
	}

	@SimpleAttribute(defaultValue="30")
	private int maxLength;

	public final int getMaxLength() {
		return maxLength;
	}

	@SimpleAttribute(defaultValue="2")
	private int endLength;

	public final int getEndLength() {
		return endLength;
	}

	@SimpleAttribute(defaultValue="...")
	private String abbrString;

	public final String getAbbrString() {
		return abbrString;
	}

	@Override
	public IDisplay createObject(Object... args) {
		return this;
	}

	@Override
	public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
		// Values that DisplayUtil.isNull treats as empty render as an empty string.
		if (DisplayUtil.isNull(value))
			return "";
		String r = value.toString();
		int length = r.length();
		if (length <= maxLength)
			return StringUtil.escapeXmlString(value.toString());
		// For example, with maxLength 30, endLength 2 and a 40-character value, Middle mode keeps
		// the first 28 characters, then "...", then the last 2, giving 33 characters. Any other
		// mode keeps the first 30 and then "...", also 33. Middle mode requires endLength to be no
		// larger than maxLength.
		switch (displayMode) {
		case Middle:
			r = String.format("%s%s%s", r.substring(0, maxLength - endLength), abbrString,
					r.substring(length - endLength, length));
			break;
		default:
			r = r.substring(0, maxLength) + abbrString;
			break;
		}
		// Escaping happens after truncation, so the length test counts raw characters, not escaped
		// ones.
		return StringUtil.escapeXmlString(r);
	}
}

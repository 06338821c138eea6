/*
 * Represents one HTML attribute as a name/value pair and renders it as markup text. Its
 * registration name is the attribute name. Values are kept as strings and are escaped only when
 * rendered.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.StringUtil;
import com.google.common.base.Strings;

public class HtmlAttribute implements IRegName {
	@SimpleAttribute
	private String name;
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	@SimpleAttribute
	private String value;
	public final String getValue() {
		return value;
	}
	public final void setValue(String value) {
		this.value = value;
	}
	@Override
	public final String getRegName() {
		return name;
	}
	public HtmlAttribute(){}
	
	public HtmlAttribute(String name) {
		this(name,null);
	}
	public HtmlAttribute(String name, Object value) {
		this.name = name;		
		// Any non-null value is stored through toString, so numbers and enums become their text
		// form.
		this.value = value==null ? null : value.toString();
	}
	@Override
	public String toString() {
		return toString(false);
	}
    /**
     * Renders "" when the name is empty, the bare name when the value is empty (for example
     * "disabled"), and otherwise name="escaped value".
     */
    public final String toString(boolean useHappyName)
    {
        if (Strings.isNullOrEmpty(name)){
            return "";
        }
        String attrName = name;
        // With useHappyName, names get an "hc-" prefix unless they start with "data-", "form-" or
        // "ui-", or are "type" or "class": "title" becomes "hc-title", while "data-id" stays as it
        // is.
        if (useHappyName && !name.startsWith("data-") && !name.startsWith("form-") && !("type".equals(name)) && !name.startsWith("ui-") && !name.equals("class"))
        {
            attrName = "hc-" + name;
        }
        return Strings.isNullOrEmpty(value) ? attrName : String.format("%s=\"%s\"", attrName,
            StringUtil.escapeHtmlAttribute(value));
    }
}

/*
 * Shows the same configured text on every row. The value, field and row arguments are ignored
 * entirely.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TextContent;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.StringUtil;
import com.google.common.base.Strings;

@ObjectContext
@CoreDisplayConfig(createDate = "2016-11-28", namespaceType = NamespaceType.DataNew, author = "DevA", description = "显示静态文本，无视字段的数值")
public class StaticDisplayConfig implements IDisplay, IConfigCreator<IDisplay> {

    /**
     * Taken from the element's text content and marked required, so the configuration has to
     * supply it.
     */
    @TextContent(required = true)
    private String content;

    /**
     * 是否转义字符串
     */
    @SimpleAttribute(defaultValue = "true")
    private boolean escapeString;

    public final String getContent() {
        return this.content;
    }

    public final boolean isEscapeString() {
        return this.escapeString;
    }

    @Override
    public IDisplay createObject(Object... args) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        // Empty content still returns the empty string. escapeString, true by default, XML-escapes
        // the text, and false lets it through as markup.
        return Strings.isNullOrEmpty(content) ? "" : escapeString ? StringUtil.escapeXmlString(content) : content;
    }
}

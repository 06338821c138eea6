/*
 * Produces the configured static text regardless of the field value, the row or the metadata.
 * displayValue escapes that text for XML when escapeString is set. displayValueWithoutTagLang
 * always returns it raw. The builder path uses the raw form, so escaping only affects direct
 * displayValue calls. Null or empty content always yields an empty string.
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
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.StringUtil;
import com.google.common.base.Strings;

import java.util.Objects;

/**
 * @desc：显示静态文本，无视字段的数值
 */
@ObjectContext
@CoreDisplayConfig(createDate = "2016-11-28",namespaceType = NamespaceType.DataNew,author="author_c",description="显示静态文本，无视字段的数值")
public class StaticDisplayConfig extends BaseCopyConfig<StaticDisplayConfig> implements IDisplay,IConfigCreator<IDisplay>,IAntiTagLangDisplay {
    /**
     * Marked required; it is the only source of output text.
     */
    @TextContent(required = true)
    private String content;

    /**
     * Declared default true; it only affects displayValue.
     */
    @SimpleAttribute(defaultValue = "true")
    private boolean escapeString;

    /**
     * @return the content
     */
    public final String getContent() {
        return content;
    }

    /**
     * @return the escapeString
     */
    public final boolean isEscapeString() {
        return escapeString;
    }

    @Override
    public IDisplay createObject(Object... args) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        // Escaping goes through StringUtil.escapeXmlString only when escapeString is true;
        // otherwise the content is returned verbatim.
        return Strings.isNullOrEmpty(content) ? "" : (escapeString ? StringUtil.escapeXmlString(content) : content);
    }

    @Override
    public String displayValueWithoutTagLang(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        return Strings.isNullOrEmpty(content) ? "" : content;
    }

    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        // Stores the unescaped content in the builder, whatever escapeString says.
        builder.displayValue(displayValueWithoutTagLang(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider()));
    }



	@Override
	public void accept(IFormatDisplayAttributeBuilder builder) {
		// 不做任何动作
		
	}

    /**
     * Two configurations are equal when both the text and the escape flag match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StaticDisplayConfig that = (StaticDisplayConfig) o;
        return escapeString == that.escapeString &&
                Objects.equals(content, that.content);
    }

    @Override
    public int hashCode() {
        return Objects.hash(content, escapeString);
    }
}

/*
 * Renders a value as an email hyperlink in two ways. displayValue returns finished anchor markup
 * with the text XML-escaped. The builder path passes the raw text to the builder and attaches the
 * link through DisplayUtil.href. createObject returns the same instance, so every caller shares
 * one configuration object.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.StringUtil;

/**
 * 数据是邮箱地址，可以用这个配置，将显示发邮件的超链
 */
@ObjectContext
@CoreDisplayConfig(createDate = "2016-11-29", namespaceType = NamespaceType.DataNew, author = "alice", description = "数据是邮箱地址，可以用这个配置，将显示发邮件的超链")
public class MailToDisplayConfig extends BaseCopyConfig<MailToDisplayConfig> implements IDisplay, IConfigCreator<IDisplay>,IAntiTagLangDisplay {

    @Override
    public IDisplay createObject(Object... objects) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {

        return DisplayUtil.isNull(value) ? "" : String.format("<a href=\"mailto:%1$s\" target=\"_blank\">%1$s</a>", StringUtil.escapeXmlString(ObjectUtil.toString(value)));
    }

    @Override
    public String displayValueWithoutTagLang(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        return DisplayUtil.isNull(value) ? "" : ObjectUtil.toString(value);
    }

    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        // The builder receives unescaped text because the link is attached separately rather than
        // written as markup.
        String linkValue = displayValueWithoutTagLang(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider());
        builder.displayValue(linkValue);

        // The link is skipped for empty text, so an empty value never gets a bare "mailto:"
        // target.
        if (StringKit.isNotEmpty(linkValue)) {
            DisplayUtil.href(builder, "mailto:" + linkValue, "_blank");
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Any two instances of exactly this class are equal, because the class carries no fields
        // of its own.
        return MailToDisplayConfig.class.equals(obj.getClass());
    }

    @Override
    public void accept(IFormatDisplayAttributeBuilder builder) {
    }
}

package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.StringUtil;
import com.google.common.base.Strings;

import org.apache.commons.lang.StringUtils;

@ObjectContext
@CoreDisplayConfig(createDate = "2016-11-29", namespaceType = NamespaceType.DataNew, author = "DevA", description = "数据是http地址，可以用这个配置，将显示地址的超链")
public class HttpDisplayConfig implements IDisplay, IConfigCreator<IDisplay> {

    @SimpleAttribute(defaultValue = "_blank")
    private String target;

    public final String getTarget() {
        return this.target;
    }

    @Override
    public IDisplay createObject(Object... args) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        if (DisplayUtil.isNull(value)) {
            return "";
        }

        // The value is XML-escaped once, and that escaped text serves as both the href and the
        // visible link text.
        String text = StringUtil.escapeXmlString(ObjectUtil.toString(value));

        String url = StringUtils.startsWithIgnoreCase(text, "http") ? text : "http://" + text;

        // A null or empty target leaves the attribute out entirely instead of writing an empty
        // target.
        String targetAttr = Strings.isNullOrEmpty(target) ? "" : String.format(" target=\"%s\"", target);
        return String.format("<a href=\"%s\"%s>%s</a>", url, targetAttr, text);
    }

    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        // A null or database-null value sets an empty display and returns before any link is
        // added.
        if (DisplayUtil.isNull(builder.getValue())) {
            builder.displayValue("");
            return;
        }
        String text = ObjectUtil.toString(builder.getValue());
        builder.displayValue(text);
        String url = StringUtils.startsWithIgnoreCase(text, "http") ? text : "http://" + text;
        if (Strings.isNullOrEmpty(target)) {
            DisplayUtil.href(builder, url);
        } else {
            DisplayUtil.href(builder, url, target);
        }
    }
}

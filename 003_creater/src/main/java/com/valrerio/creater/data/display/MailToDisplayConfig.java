/*
 * Renders a field holding an email address as a mailto link that opens in a new window. The config
 * instance is its own display.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.StringUtil;

@ObjectContext
@CoreDisplayConfig(createDate = "2016-11-29", namespaceType = NamespaceType.DataNew, author = "DevA", description = "数据是邮箱地址，可以用这个配置，将显示发邮件的超链")
public class MailToDisplayConfig implements IDisplay, IConfigCreator<IDisplay> {

    @Override
    public IDisplay createObject(Object... args) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        // %1$s reuses the one escaped value for both the mailto address and the link text. Null
        // and database-null values give the empty string.
        return DisplayUtil.isNull(value) ? "" :
                String.format("<a href=\"mailto:%1$s\" target=\"_blank\">%1$s</a>",
                        StringUtil.escapeXmlString(ObjectUtil.toString(value)));
    }
}

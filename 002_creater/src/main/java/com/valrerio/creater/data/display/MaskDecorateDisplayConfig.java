/*
 * Decorates the display text that an earlier display already produced, rather than the raw value.
 * It masks that text with the inherited maskValue and then XML-escapes the result.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.creater.data.IDecorateDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.DecorateDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.StringUtil;

/**
 * 敏感数据加密
 */
@ObjectContext
@DecorateDisplayConfig(createDate = "2021-7-22", namespaceType = NamespaceType.DataNew, author = "bob", description = "加密显示内容")
public class MaskDecorateDisplayConfig extends BasicMaskDisplay implements IDecorateDisplay, IConfigCreator<IDecorateDisplay> {

    @Override
    public IDecorateDisplay createObject(Object... objects) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue, String linkedValue) {
        // Only linkedValue is tested, so an empty upstream display text yields "" even when the
        // raw value is present.
        if (DisplayUtil.isNull(linkedValue)) {
            return "";
        }
        String result = maskValue(linkedValue);
        return StringUtil.escapeXmlString(result);
    }

    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        // getDisplayValue supplies the text that an earlier display set on the builder, and that
        // text is then replaced with its masked form.
        builder.displayValue(displayValue(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider(), builder.getDisplayValue()));
    }
}

/*
 * Masks a field's raw value with the inherited maskValue and XML-escapes the result for markup.
 * The builder path instead calls the inherited displayValueWithoutTagLang, so the builder never
 * receives the escaped string that displayValue produces here.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.StringUtil;

/**
 * 敏感数据加密
 */
@ObjectContext
@CoreDisplayConfig(createDate = "2016-11-29", namespaceType = NamespaceType.DataNew, author = "alice", description = "加密显示内容")
public class MaskDisplayConfig extends BasicMaskDisplay implements IDisplay, IConfigCreator<IDisplay> {

    @Override
    public IDisplay createObject(Object... objects) {
        return this;
    }


    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        // A null value, as DisplayUtil defines it, returns "" before any masking.
        if (DisplayUtil.isNull(value)) return "";
        String result = maskValue(value);
        return StringUtil.escapeXmlString(result);
    }

    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        builder.displayValue(displayValueWithoutTagLang(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider()));
    }

}

/*
 * Core display that abbreviates the string form of a field's raw value when it is too long. It
 * uses the limits and displayWithAbbr inherited from BasicAbbrDisplay. Unlike the decorate
 * variant, it starts from value.toString() rather than from earlier display text. createObject
 * returns the instance itself.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;

@ObjectContext
@CoreDisplayConfig(
        createDate = "2016-12-05", namespaceType = NamespaceType.DataNew, author = "devD", description = "内容简写显示")
public class AbbrDisplayConfig extends BasicAbbrDisplay
        implements IDisplay, IConfigCreator<IDisplay> {

    @Override
    public IDisplay createObject(Object... args) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        // A null raw value shows as an empty string.
        if (DisplayUtil.isNull(value)) {
            return "";
        }
        String text = value.toString();
        int len = text.length();

        // The text is shortened only when it is longer than both maxLength and endLength;
        // otherwise the full string is returned.
        if (len > this.maxLength && len > this.endLength) {
            text = this.displayWithAbbr(text, len);
            return text;
        }
        return value.toString();
    }

    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        // Goes through the inherited displayValueWithoutTagLang with the raw value, instead of
        // calling displayValue directly.
        builder.displayValue(this.displayValueWithoutTagLang(builder.getValue(), builder.getMetaDataField(),
                builder.getValueProvider()));
    }
}

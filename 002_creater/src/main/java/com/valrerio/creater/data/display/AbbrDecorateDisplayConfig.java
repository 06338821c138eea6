/*
 * Decorates display text that has already been produced, abbreviating it when it is too long. It
 * uses maxLength, endLength and displayWithAbbr inherited from BasicAbbrDisplay. accept feeds the
 * builder's current display value in as linkedValue and writes the result back, so it shortens the
 * output of earlier display steps rather than the raw value. createObject returns the instance
 * itself.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.creater.data.IDecorateDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.DecorateDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;

@ObjectContext
@DecorateDisplayConfig(
        createDate = "2021-7-23", namespaceType = NamespaceType.DataNew, author = "devC", description = "内容简写显示")
public class AbbrDecorateDisplayConfig extends BasicAbbrDisplay
        implements IDecorateDisplay, IConfigCreator<AbbrDecorateDisplayConfig> {

    @Override
    public AbbrDecorateDisplayConfig createObject(Object... args) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue, String linkedValue) {
        // Works on linkedValue, not value. When DisplayUtil.isNull reports it as null, an empty
        // string is shown.
        if (DisplayUtil.isNull(linkedValue)) {
            return "";
        }
        String text = linkedValue;
        int len = text.length();
        // Abbreviates only when the length exceeds both limits. For example, with maxLength 10 and
        // endLength 4, a 12-character text is shortened, while a 10-character one comes back
        // unchanged.
        if (len > this.maxLength && len > this.endLength) {
            text = this.displayWithAbbr(text, len);
            return text;
        }
        return linkedValue;
    }

    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        builder.displayValue(
                this.displayValue(
                        builder.getValue(), builder.getMetaDataField(), builder.getValueProvider(),
                        builder.getDisplayValue()));
    }
}

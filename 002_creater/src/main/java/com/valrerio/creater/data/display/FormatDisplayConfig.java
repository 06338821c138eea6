/*
 * Decorates text that has already been displayed. It evaluates this item's expression through
 * JuelExpression with the row bound as "row", then puts the incoming display text wherever "{0}"
 * appears. It takes no part in the format-builder pass.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.IDecorateDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.annotation.DecorateDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;

@ObjectContext
@DecorateDisplayConfig(author = "dev_a", createDate = "2016-12-20", namespaceType = NamespaceType.DataNew, description = "用{0}替代要叠加的值，其他部分为静态文本。没开启宏时，直接写{0}，如果开启宏，要写{{0}}")
public class FormatDisplayConfig extends JuelConfigItem<FormatDisplayConfig>
        implements IDecorateDisplay, IConfigCreator<IDecorateDisplay>, IFormatDisplayAttributeBuilderAccept {

    @SimpleAttribute
    private boolean onlyJuel;

    public boolean isOnlyJuel() {
        return onlyJuel;
    }


    @Override
    public IDecorateDisplay createObject(Object... arg0) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue, String linkedValue) {
        String text = JuelExpression.execute(this, new JuelContext("row", rowValue));
        if (isOnlyJuel()) {
            return text;
        }
        // Every "{0}" is replaced, and a null linkedValue becomes the text "null". Example: "约{0}"
        // with linkedValue "12.35万" gives "约12.35万".
        return text.replace("{0}", String.valueOf(linkedValue));
    }

    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        // The value being decorated is the builder's current display value, which earlier displays
        // in a chain have set.
        builder.displayValue(displayValue(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider(),
                builder.getDisplayValue()));
    }

    /**
     * Equality and hash are left to the superclass; onlyJuel is not compared here.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public void accept(IFormatDisplayAttributeBuilder builder) {

    }
}

/*
 * Shows a field whose row holds several decoded entries as a comma-separated list. The raw value
 * only decides whether to show anything; the text itself comes from the row's decoder value, read
 * by the field's nick name and parsed with MultipleDecoderData.readFromString. Both the display
 * builder and the format builder receive the same string.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.decoder.MultipleDecoderData;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.google.common.base.Joiner;

/**
 * multiple easy search 以及 CheckBoxList的显示
 */
@ObjectContext
@CoreDisplayConfig(createDate = "2016-11-28", namespaceType = NamespaceType.DataNew, author = "alice", description = "MultipleEasySearch和CheckBoxList显示")
public class MultipleDecoderDisplayConfig extends BaseCopyConfig<MultipleDecoderDisplayConfig> implements IDisplay, IConfigCreator<IDisplay>, IFormatDisplayAttributeBuilderAccept {

    @Override
    public IDisplay createObject(Object... objects) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        // A null field fails here, before its nick name is needed for the row lookup.
        AssertKit.notNull(field);
        return DisplayUtil.isNull(value) ? "" : displaySafe(field, rowValue);
    }

    private String displaySafe(MetaDataField field, IFieldValueProvider rowValue) {
        try {
            // skipNulls drops null entries, so parsed entries [a, null, b] give "a,b".
            return Joiner.on(",").skipNulls().join(MultipleDecoderData.readFromString(ObjectUtil.toString(DisplayUtil.getRowDecoderValue(rowValue, field.getNickName()))));
        } catch (Exception ex) {
            return ObjectUtil.toString(DisplayUtil.getRowDecoderValue(rowValue, field.getNickName()));
        }
    }

    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        builder.displayValue(displayValue(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider()));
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
        // Equality is by exact class, since the class holds no state of its own.
        return MultipleDecoderDisplayConfig.class.equals(obj.getClass());
    }

    @Override
    public void accept(IFormatDisplayAttributeBuilder builder) {
        // The format builder gets the same joined text, as its decode value.
        builder.decodeValue(displayValue(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider()));
    }
}

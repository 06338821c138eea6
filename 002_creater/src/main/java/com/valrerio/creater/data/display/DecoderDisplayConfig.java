/*
 * Shows the decoded text a row already carries for a field. It reads the companion column named
 * after the field's nick name plus "_Name". The class holds no configuration of its own.
 * createObject returns this, and equals treats any two instances of the class as equal. Both
 * accept methods use the same text, placed as a display value or as a decode value.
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
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;

@ObjectContext
@CoreDisplayConfig(
        createDate = "2016-11-28",
        namespaceType = NamespaceType.DataNew,
        author = "dev-b",
        description = "EasySearch和CodeTable显示"
)
public class DecoderDisplayConfig extends BaseCopyConfig<DecoderDisplayConfig> implements IDisplay, IConfigCreator<IDisplay>,IFormatDisplayAttributeBuilderAccept  {

    @Override
    public IDisplay createObject(Object... args) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider valueProvider) {
        AssertKit.notNull(field);
        // For a field with nick name "Status", this reads "Status_Name" from the row. A null or
        // DbNull value gives "", and a missing row also gives "" through getRowDecoderValue. The
        // field must not be null.
        return DisplayUtil.isNull(value) ? "" : ObjectUtil.toString(DisplayUtil.getRowDecoderValue(valueProvider, field.getNickName()));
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
        // There is nothing to compare, so any instance of exactly this class counts as equal.
        if (obj ==null){
            return false;
        }else {
            return DecoderDisplayConfig.class.equals(obj.getClass());
        }
    }

    @Override
    public void accept(IFormatDisplayAttributeBuilder builder) {
        // The format builder receives the row's decoded text as its decode value.
        builder.decodeValue(displayValue(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider()));
    }
}

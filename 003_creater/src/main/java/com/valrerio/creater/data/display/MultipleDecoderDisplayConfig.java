/*
 * Shows a multi-select field as a comma-separated list of its decoded names rather than its stored
 * codes.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.decoder.MultipleDecoderData;
import com.valrerio.creater.metadata.MetaDataField;
import com.google.common.base.Joiner;

@ObjectContext
@CoreDisplayConfig(createDate = "2016-11-28", namespaceType = NamespaceType.DataNew, author = "DevA", description = "MultipleEasySearch和CheckBoxList显示")
public class MultipleDecoderDisplayConfig implements IDisplay, IConfigCreator<IDisplay> {

    @Override
    public IDisplay createObject(Object... args) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        // field is required because its nick name picks the column that holds the decoded text.
        DataNewDebug.assertArgumentNull(field, "field", this);
        // The raw value is used only to test for null. The text shown comes from the row's nick
        // name plus _Name column. MultipleDecoderData parses it, and the pieces are joined with a
        // comma and space, skipping null entries. A null row hands the parser an empty string.
        return DisplayUtil.isNull(value) ? "" :
                Joiner.on(", ").skipNulls().join(
                        MultipleDecoderData.readFromString(ObjectUtil.toString(
                                DisplayUtil.getRowDecoderValue(rowValue, field.getNickName()))));
    }
}

/*
 * Applies the inherited append-text logic to a value holding several items. It splits the value
 * with QuoteStringList and builds each item's text through getAppendString, using the map that
 * getAppendMap returns. The per-item results are joined with commas.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.data.QuoteStringList;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;

import java.util.Map;

@CoreDisplayConfig(createDate = "2020-06-11", namespaceType = NamespaceType.DataNew, author = "dave", description = "根据内容不同，追加不同字段的内容")
public class MultipleAppendTextDisplayConfig extends AppendTextDisplayConfig {

    @Override
    public IDisplay createObject(Object... objects) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        if (ObjectKit.isNull(value)) {
            return "";
        }

        // The append map is fetched once per call and reused for every item.
        Map<String, String> map = getAppendMap(field);

        QuoteStringList quoteStringList = QuoteStringList.fromString(value.toString());
        StringBuilder sb = new StringBuilder();

        for (String item : quoteStringList.createEnumerable()) {
            // The separator goes only between items, so two items give "x,y" with no leading or
            // trailing comma.
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(getAppendString(item, rowValue, map));
        }

        return sb.toString();
    }

    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        builder.displayValue(displayValue(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider()));
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Equality and hashing defer entirely to AppendTextDisplayConfig.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }
}

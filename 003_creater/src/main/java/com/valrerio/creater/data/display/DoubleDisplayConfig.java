/*
 * Formats a numeric field as text using a DecimalFormat pattern from configuration, which defaults
 * to 0.00. createObject returns this same configured instance, so the config object is itself the
 * display.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;

import java.text.DecimalFormat;

@ObjectContext
@CoreDisplayConfig(createDate = "2016-11-28", namespaceType = NamespaceType.DataNew, author = "DevA", description = "数字显示")
public class DoubleDisplayConfig implements IDisplay, IConfigCreator<IDisplay> {
    @SimpleAttribute(defaultValue = "0.00")
    private String format;

    public final String getFormat() {
        return format;
    }

    @Override
    public IDisplay createObject(Object... args) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        // Null and database-null values give the empty string. Any other value is converted to
        // Double and formatted, so with the default pattern 3.14159 becomes 3.14. A new
        // DecimalFormat is built on each call.
        return DisplayUtil.isNull(value) ? "" : new DecimalFormat(format).format(ObjectUtil.value(value, Double.class));
    }
}

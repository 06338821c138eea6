/*
 * Renders a value as a whole number by converting it to BigDecimal and dropping any fraction.
 * createObject returns the object itself, and the format-builder pass does nothing.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.math.BigDecimal;
import java.util.Date;

@ObjectContext
@CoreDisplayConfig
public class IntStyleDisplayConfig extends BaseCopyConfig<IntStyleDisplayConfig> implements IDisplay, IConfigCreator<IDisplay>, IFormatDisplayAttributeBuilderAccept {
    public IntStyleDisplayConfig() {
    }

    @Override
    public IDisplay createObject(Object... arg0) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {

        try {
            // Values that DisplayUtil.isNull accepts, and the empty string, give "".
            if (DisplayUtil.isNull(value) || "".equals(value))
                return "";
            BigDecimal decimal;
            if (value instanceof String) {
                decimal = new BigDecimal(value.toString());
            } else if (value instanceof Number && !(value instanceof BigDecimal)) {
                decimal = new BigDecimal(value.toString());
            } else if (value instanceof BigDecimal) {
                decimal = (BigDecimal) value;
            } else if (value instanceof Date) {
                // Dates become their epoch milliseconds.
                decimal = new BigDecimal(((Date) value).getTime());
            } else {
                // This exception is not an IllegalArgumentException, so the catch below does not
                // handle it and it reaches the caller.
                throw new UnsupportedOperationException();
            }
            // toBigInteger truncates toward zero: "12.9" gives "12" and "-12.9" gives "-12".
            return decimal.toBigInteger().toString();
        } catch (IllegalArgumentException e) {
            // Unparseable text such as "abc" raises NumberFormatException and ends up here.
            return String.format("****数值格式化失败:[%s]****", value.toString());
        }
    }

    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        builder.displayValue(displayValue(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider()));
    }

    /**
     * Contributes nothing to the format pass.
     */
    @Override
    public void accept(IFormatDisplayAttributeBuilder builder) {

    }
}

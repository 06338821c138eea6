/*
 * Shows a date-and-time field value as text. The pattern defaults to year through seconds and can
 * be overridden by the configuration or the constructor. toDate accepts a Date, an epoch number in
 * seconds or milliseconds, or any value ObjectUtil can convert. displayValue formats the result
 * with DateKit. The instance acts as its own creator. For a format builder it hands over the
 * pattern and a Date, and does not build the text.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.DateKit;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Date;
import java.util.Objects;

@ObjectContext
@CoreDisplayConfig(
        createDate = "2016-11-28",
        namespaceType = NamespaceType.DataNew,
        author = "dev-b",
        description = "日期时间显示"
)
public class DateTimeDisplayConfig extends BaseCopyConfig<DateTimeDisplayConfig> implements IDisplay, IConfigCreator<IDisplay>,IFormatDisplayAttributeBuilderAccept  {

    /**
     * The annotation default applies when the configured attribute is absent. The no-arg
     * constructor leaves the field null.
     */
    @SimpleAttribute(defaultValue = "yyyy-MM-dd HH:mm:ss")
    private String format;


    public DateTimeDisplayConfig() {
    }

    public DateTimeDisplayConfig(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }


    @Override
    public IDisplay createObject(Object... args) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider valueProvider) {
        Date dateValue= DisplayUtil.isNull(value) ? null : toDate(value);
        // Null, DbNull, or a value that converts to null all show as "".
        return dateValue == null ? "" : DateKit.format(dateValue, getFormat());
    }


    /**
     * Brings the supported input types to a single Date.
     */
    private Date toDate(Object value) {
        if (value instanceof Date) {
            return (Date) value;
        } else if (value instanceof Number) {
            long longValue = ((Number) value).longValue();
            // Anything larger than 100,000,000,000 counts as milliseconds, and smaller numbers
            // count as seconds that get multiplied by 1000. For example, 1,600,000,000 seconds
            // becomes 1,600,000,000,000 ms.
            if (longValue > 100000000000L) {
                return new Date(longValue);
            }

            return new Date(longValue * 1000);
        } else {
            // Strings and other types go through ObjectUtil's Date conversion.
            return (Date) ObjectUtil.value(value, Date.class);
        }
    }


    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        builder.displayValue(displayValue(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider()));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DateTimeDisplayConfig that = (DateTimeDisplayConfig) o;

        // Two configs are equal when their patterns match, and both patterns may be null.
        return Objects.equals(format, that.format);

    }

    @Override
    public int hashCode() {
        return Objects.hash(format);
    }

    @Override
    public void accept(IFormatDisplayAttributeBuilder builder) {
        // The pattern is set first. A date is added only when the raw value is not a Date already.
        builder.format(format);
        if (!(builder.getValue() instanceof Date)){
            builder.dateValue(toDate(builder.getValue()));
        }
    }
}

/*
 * Default display that turns a value into text according to the field's data type and optionally
 * XML-escapes it. valueToString does the type-based formatting. displayValue and accept both
 * escape when escapeString is set, while displayValueWithoutTagLang always returns the unescaped
 * text. Equality and hashing depend only on escapeString.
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
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.StringUtil;
import com.google.common.base.Strings;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Objects;

/**
 * 正常显示
 */
@ObjectContext
@CoreDisplayConfig(createDate = "2016-11-28", namespaceType = NamespaceType.DataNew, author = "alice", description = "正常显示")
public class NormalDisplayConfig extends BaseCopyConfig<NormalDisplayConfig> implements IDisplay, IConfigCreator<IDisplay>, IAntiTagLangDisplay {

    /**
     * The annotation declares a default of true, but the no-arg constructor leaves the Java
     * default of false.
     */
    @SimpleAttribute(defaultValue = "true")
    private boolean escapeString;

    public NormalDisplayConfig() {
    }

    public NormalDisplayConfig(boolean escapestring) {
        this.escapeString = escapestring;
    }

    public final boolean isEscapeString() {
        return escapeString;
    }

    @Override
    public IDisplay createObject(Object... objects) {
        return this;
    }

    @Override
    public String displayValue(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        String text = valueToString(value, field);
        // Null or empty text gives "" whatever escapeString is.
        return Strings.isNullOrEmpty(text) ? "" : escapeString ? StringUtil.escapeXmlString(text) : text;
    }

    private String valueToString(Object value, MetaDataField field) {
        String text = null;
        boolean convert = false;

        // With no field, no type conversion is tried and ObjectUtil.toString is used.
        if (field != null) {
            DbDataType dataType = field.getDataType();
            // A non-Integer Number is truncated by intValue, so Long 7 gives "7" and Double 3.9
            // gives "3". An Integer falls through to ObjectUtil.toString.
            if (dataType == DbDataType.Int && !(value instanceof Integer)) {
                if (value instanceof Number) {
                    text = String.valueOf(((Number) value).intValue());
                    convert = true;
                }
            } else if (dataType == DbDataType.Double || dataType == DbDataType.Decimal || dataType == DbDataType.Single) {
                if (value instanceof Number) {
                    // The pattern keeps up to twelve fraction digits and drops trailing zeros, so
                    // 2.50 gives "2.5" and 3.0 gives "3".
                    DecimalFormat decimalFormat = new DecimalFormat("0.############");
                    text = decimalFormat.format(value);
                    convert = true;
                }
            } else if (dataType == DbDataType.Date) {
                if (value instanceof Date) {
                    text = DateKit.formatDate((Date) value);
                    convert = true;
                }
            } else if (dataType == DbDataType.DateTime) {
                if (value instanceof Date) {
                    text = DateKit.formatDateTime((Date) value);
                    convert = true;
                }
            }
        }

        // Every case not converted above, including values whose type does not match the field's
        // data type, falls back to ObjectUtil.toString.
        if (!convert) {
            text = ObjectUtil.toString(value);
        }
        return text;
    }

    @Override
    public String displayValueWithoutTagLang(Object value, MetaDataField field, IFieldValueProvider rowValue) {
        String text = valueToString(value, field);
        return Strings.isNullOrEmpty(text) ? "" : text;
    }

    @Override
    public void accept(IDisplayAttributeBuilder builder) {
        String value = displayValueWithoutTagLang(builder.getValue(), builder.getMetaDataField(), builder.getValueProvider());
        // This repeats displayValue's escaping on the unescaped text, so the builder ends up with
        // the same string that displayValue returns.
        builder.displayValue(Strings.isNullOrEmpty(value) ? "" : escapeString ? StringUtil.escapeXmlString(value) : value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NormalDisplayConfig that = (NormalDisplayConfig) o;
        // Two instances are equal only when they are of the same class and share the same
        // escapeString, which matches the field used in hashCode.
        return escapeString == that.escapeString;
    }

    @Override
    public int hashCode() {
        return Objects.hash(escapeString);
    }

    @Override
    public void accept(IFormatDisplayAttributeBuilder builder) {
    }
}

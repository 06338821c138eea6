/*
 * Builder for the format pass. It exposes the raw value, field, row and display type, and holds
 * typed results (string, number, date, decoded text) plus a format pattern, each set through a
 * chaining setter. DoubleDisplayConfig sets only the pattern.
 */
package com.valrerio.creater.data.display;

import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.MetaDataField;

import java.util.Date;

public interface IFormatDisplayAttributeBuilder {

    Object getValue();

    MetaDataField getMetaDataField();

    IFieldValueProvider getValueProvider();

    DbDataType getDisplayType();

    String getStringValue();

    Number getNumberValue();

    Date getDateValue();

    String getDecodeValue();

    String getFormat();

    IFormatDisplayAttributeBuilder stringValue(String value);

    IFormatDisplayAttributeBuilder numberValue(Number value);

    IFormatDisplayAttributeBuilder dateValue(Date value);

    IFormatDisplayAttributeBuilder format(String format);

    IFormatDisplayAttributeBuilder decodeValue(String decodeValue);
}

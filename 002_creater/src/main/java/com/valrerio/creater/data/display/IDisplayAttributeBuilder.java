/*
 * Carries a value, its field and its row into a display and collects the output. Each setter
 * returns the builder so calls chain, and getDisplayValue exposes text set earlier in a chain.
 */
package com.valrerio.creater.data.display;

import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.metadata.MetaDataField;

public interface IDisplayAttributeBuilder {

    Object getValue();

    MetaDataField getMetaDataField();

    IFieldValueProvider getValueProvider();

    String getDisplayValue();

    IDisplayAttributeBuilder sourceValue(String sourceValue);

    IDisplayAttributeBuilder displayValue(String displayValue);

    IDisplayAttributeBuilder attribute(String name, String value);

    IDisplayAttributeBuilder style(String name, String value);

    IDisplayAttributeBuilder cssClass(String name, String value);

    String getContainerType();
}

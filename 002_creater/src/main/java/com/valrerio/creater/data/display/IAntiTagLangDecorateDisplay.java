/*
 * Lets a decorator supply its own text for the WithoutTagLang path of a display chain, given the
 * prior text as linkedValue.
 */
package com.valrerio.creater.data.display;

import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.metadata.MetaDataField;

public interface IAntiTagLangDecorateDisplay extends IFormatDisplayAttributeBuilderAccept {

    String displayValueWithoutTagLang(Object value, MetaDataField field, IFieldValueProvider rowValue, String linkedValue);

}

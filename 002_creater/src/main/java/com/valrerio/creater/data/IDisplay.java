package com.valrerio.creater.data;

import com.valrerio.creater.data.display.IDisplayAttributeBuilderAccept;
import com.valrerio.creater.metadata.MetaDataField;

/**
 * Turns a raw field value into display text, with the row's values available through the provider.
 */
public interface IDisplay extends IDisplayAttributeBuilderAccept {

  /**
   * 获取字段的显示值
   *
   * @param value
   * @param field
   * @param fieldValueProvider
   * @return java.lang.String
   */
  String displayValue(Object value, MetaDataField field, IFieldValueProvider fieldValueProvider);
}

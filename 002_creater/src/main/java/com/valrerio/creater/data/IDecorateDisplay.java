package com.valrerio.creater.data;

import com.valrerio.creater.data.display.IDisplayAttributeBuilderAccept;
import com.valrerio.creater.metadata.MetaDataField;

/**
 * Unlike IDisplay, this also receives the display value already produced, so it can decorate that
 * value.
 */
public interface IDecorateDisplay extends IDisplayAttributeBuilderAccept {

  /**
   * 获取字段的显示值
   *
   * @param value 原始值
   * @param field 字段
   * @param fieldValueProvider 字段提供者
   * @param displayValue 显示值
   * @return java.lang.String
   */
  String displayValue(
      Object value,
      MetaDataField field,
      IFieldValueProvider fieldValueProvider,
      String displayValue);
}

/*
 * A single shared converter that parses text into a Float object, mapping null or empty text to
 * null.
 */
package com.valrerio.core.sys;

import com.google.common.base.Strings;

/**
 * 功能 : 浮点数类型的转换器
 * 
 */
public class FloatObjectTypeConverter extends ObjectTypeConverter {

  /**
   * 单精度浮点对象转换器的实例
   */
  public static final ITypeConverter Converter = new FloatObjectTypeConverter();

  private FloatObjectTypeConverter() {
  }

  @Override
  public Object convertFromString(String text, ReadSettings settings) {
    // Other text goes to Float.parseFloat, so " 1.5 " parses after trimming and non-numeric text
    // throws NumberFormatException.
    if (Strings.isNullOrEmpty(text))
      return null;
    else
      return Float.parseFloat(text);
  }

  @Override
  public String toString() {
    return "单精度浮点对象转换器";
  }
}

/*
 * Form style config holding a single width attribute. The width defaults to 270 when nothing is
 * bound.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.BaseCopyConfig;

public class FormStyle extends BaseCopyConfig<FormStyle> {

  /** 宽度 */
  @SimpleAttribute Integer width = 270;

  public Integer getWidth() {
    return width;
  }

  public void setWidth(Integer width) {
    this.width = width;
  }
}

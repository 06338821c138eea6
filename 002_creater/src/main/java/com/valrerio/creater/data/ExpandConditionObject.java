/*
 * Carries the parameters of a query triggered by an expand button. These are a string map of
 * business-field conditions and a list of reference fields, both filled through annotation
 * binding.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.Dictionary;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.RegClass;
import com.valrerio.creater.decoder.EasySearchRefField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 点击扩展按钮查询的对象,用作公式传输的参数
 *
 */
@RegClass(
    author = "devuser",
    createDate = "2023-10-23",
    description = "扩展参数条件")
public class ExpandConditionObject {

  /** 业务字段 */
  @Dictionary private HashMap<String, String> condition = new HashMap<>();

  /** 关联字段 */
  @ObjectElement(
      isMultiple = true,
      localName = "RefField",
      objectType = EasySearchRefField.class,
      collectionType = ArrayList.class)
  private List<EasySearchRefField> refFields;

  /**
   * Returns the live map, so a caller's changes go straight into this object. Being final, no
   * subclass can replace it.
   */
  public final HashMap<String, String> getCondition() {
    return condition;
  }

  /**
   * This field has no initializer, so it is null until the binding fills it.
   */
  public List<EasySearchRefField> getRefFields() {
    return refFields;
  }
}

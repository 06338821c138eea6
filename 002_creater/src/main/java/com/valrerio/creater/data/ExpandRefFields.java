/*
 * Holds the list of relation fields for an expand row, bound as repeated object elements into an
 * ArrayList. It supports copying by rebuilding that list.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.decoder.EasySearchRefField;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 扩展行的一些关系字段
 *
 */
public class ExpandRefFields extends BaseCopyConfig<ExpandRefFields> {

  @ObjectElement(
      isMultiple = true,
      collectionType = ArrayList.class,
      objectType = EasySearchRefField.class)
  private List<EasySearchRefConfig> refFields;

  public List<EasySearchRefConfig> getRefFields() {
    return refFields;
  }

  public void setRefFields(List<EasySearchRefConfig> refFields) {
    this.refFields = refFields;
  }

  @Override
  public ExpandRefFields copy() {
    // The local variable shares the field's name, so refFields.refFields below is the copy's
    // field.
    ExpandRefFields refFields = super.copy();
    // The list is replaced with the result of CopyUtils.copyCollection instead of keeping what
    // super.copy() produced. A null list is passed through as is.
    refFields.refFields = CopyUtils.copyCollection(this.refFields);
    return refFields;
  }
}

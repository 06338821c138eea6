/*
 * Configuration creator for a combined validation. It holds a list of condition items, each
 * pairing field-value conditions with a constraint creator, and builds a ConditionConstraint from
 * the target field and that list. copy replaces the list with a CopyUtils copy. Equality and
 * hashing depend only on the items.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConditionConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@ConstraintConfig(namespaceType = NamespaceType.DataNew, createDate = "2021-01-23", author = "author-c", description = "多校验组合")
public class ConditionValidConfig extends BaseCopyConfig<ConditionValidConfig> implements IConfigCreator<BaseConstraint> {

  //多条满足条件
  @ObjectElement(isMultiple = true,
      namespaceType = NamespaceType.DataNew,
      objectType = ConditionConfigItem.class,
      collectionType = ArrayList.class)
  private List<ConditionConfigItem> items;

  public List<ConditionConfigItem> getItems() {
    return items;
  }

  public ConditionValidConfig() {
  }

  @Override
  public ConditionValidConfig copy() {
    ConditionValidConfig res = super.copy();
    // Without this reassignment the copy would hold the same list reference as the source.
    res.items = CopyUtils.copyCollection(items);
    return res;
  }

  /**
   * 构造验证器
   *
   * @param args
   * @return
   */
  @Override
  public BaseConstraint createObject(Object... args) {
    // The field comes from args through ConstraintUtil.getFieldInfo. This object's items field is
    // handed over as it is, null included.
    return new ConditionConstraint(ConstraintUtil.getFieldInfo(args), this.items);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ConditionValidConfig that = (ConditionValidConfig) o;
    // List equality is order-sensitive, so two configs with the same items in a different order
    // are unequal.
    return Objects.equals(items, that.items);
  }

  @Override
  public int hashCode() {
    return Objects.hash(items);
  }
}

/*
 * Pairs a list of field-value conditions with a constraint creator, both bound from configuration
 * elements, as one branch of a conditional validation. matchValue tests a data row against every
 * condition. copy returns an item whose condition list and creator are replaced by CopyUtils
 * copies. Equality and hashing cover both parts.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * web.config中条件模式配置
 */
public class ConditionConfigItem extends BaseCopyConfig<ConditionConfigItem> {
  //字段的值
  @ObjectElement(isMultiple = true,
      namespaceType = NamespaceType.DataNew,
      objectType = FieldValueConfigItem.class,
      collectionType = ArrayList.class)
  private List<FieldValueConfigItem> fieldValue;

  //字段校验
  @TagElement(namespaceType = NamespaceType.DataNew,
      localName = "Valid")
  @DynamicElement(factoryName = "__dn_xml_constraint_config_factory")
  private IConfigCreator<BaseConstraint> valid;

  public ConditionConfigItem() {

  }

  public ConditionConfigItem(List<FieldValueConfigItem> fieldValue,
                             IConfigCreator<BaseConstraint> valid) {
    this.fieldValue = fieldValue;
    this.valid = valid;
  }

  /**
   * This convenience constructor, like the next one, wraps a single condition in a new linked
   * list.
   */
  public ConditionConfigItem(FieldValueConfigItem fieldValue,
                             IConfigCreator<BaseConstraint> valid) {
    this.fieldValue = CollectionKit.newLinkedList(fieldValue);
    this.valid = valid;
  }

  /**
   * The name and value become one FieldValueConfigItem.
   */
  public ConditionConfigItem(String name, String value,
                             IConfigCreator<BaseConstraint> valid) {
    this.fieldValue = CollectionKit.newLinkedList(new FieldValueConfigItem(name, value));
    this.valid = valid;
  }

  public List<FieldValueConfigItem> getFieldValue() {
    return fieldValue;
  }

  public IConfigCreator<BaseConstraint> getValid() {
    return valid;
  }

  /**
   * 条件匹配
   *
   * @param row 行数据
   * @return
   */
  public boolean matchValue(DataRow row) {
    // A null condition list never matches. An empty list matches every row, because the loop does
    // nothing and true is returned.
    if (fieldValue != null) {
      for (FieldValueConfigItem f : fieldValue) {
        try {
		  // Conditions are combined with AND. Each row value is converted by ObjectUtil.toString
		  // and compared with the condition content through StringKit.equals. Example: conditions
		  // type=1 and state=A against a row with type "1" and state "B" fail on the second
		  // condition.
		  if (!StringKit.equals(ObjectUtil.toString(row.getItem(f.getNickName())), f.getContent())) {
			  return false;
		  }
        } catch (Exception e) {
          // Any exception while reading the column counts as no match, for example a nickname the
          // row does not hold.
          return false;
        }
      }
      return true;
    }
    return false;
  }


  /**
   * 复制内容
   *
   * @return 包含内容的当前类的对象
   */
  @Override
  public ConditionConfigItem copy() {
    // After super.copy, both fields are reassigned to CopyUtils copies so that the new item does
    // not reuse this item's list or creator references.
    ConditionConfigItem config = super.copy();
    config.fieldValue = CopyUtils.copyCollection(this.fieldValue);
    config.valid = CopyUtils.copyObject(this.valid);
    return config;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ConditionConfigItem that = (ConditionConfigItem) o;
    // Lists compare element by element in order, so the same conditions in a different order make
    // two items unequal.
    return  Objects.equals(fieldValue, that.fieldValue) &&
      Objects.equals(valid, that.valid);
  }

  @Override
  public int hashCode() {
    return Objects.hash(  fieldValue, valid);
  }
}

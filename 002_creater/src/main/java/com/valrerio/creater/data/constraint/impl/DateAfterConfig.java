/*
 * Configuration creator for the check that the target date falls after another field's date. The
 * required beforeNickName attribute names that other field. createObject resolves both fields and
 * builds a DateAfterConstraint. Equality and hashing depend only on that nickname.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.DateAfterConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 日期约束在某个字段之后的具体定义
 *
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew, createDate = "2016-02-07", author = "author-b", description = "在指定字段日期之后的校验")
public class DateAfterConfig extends BaseCopyConfig<DateAfterConfig> implements IConfigCreator<BaseConstraint> {

  @SimpleAttribute(required = true)
  private String beforeNickName;

  @Override
  public BaseConstraint createObject(Object... args) {
    IFieldInfo targetField = ConstraintUtil.getFieldInfo(args);
    // The earlier field is looked up by beforeNickName. The target's nickname and a descriptive
    // text are passed to ConstraintUtil.getFieldInfo together with args.
    IFieldInfo beforeField = ConstraintUtil.getFieldInfo(this.beforeNickName,
        targetField.getNickName(),
      "指定了“字段日期在当前值之前”的校验", args);
    return new DateAfterConstraint(targetField,beforeField);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DateAfterConfig that = (DateAfterConfig) o;
    // Example: two configs that both name "startDate" are equal. Their targets do not enter the
    // comparison because they come from args only at creation.
    return Objects.equals(beforeNickName, that.beforeNickName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(beforeNickName);
  }
}

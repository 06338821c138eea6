/*
 * Configuration creator for a date-type check. It builds a DateConstraint for the field found in
 * the creation arguments and declares no settings of its own.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.DateConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.BaseCopyConfig;

/**
 * 日期类型校验
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew, createDate = "2016-12-23", author = "author-a", description = "日期类型校验")
public final class DateConfig
	extends BaseCopyConfig<DateConfig> implements IConfigCreator<BaseConstraint> {

  @Override
  public final BaseConstraint createObject(Object... args) {
    // The target field is resolved from args on every call, and each call yields a new constraint.
    IFieldInfo targetField = ConstraintUtil.getFieldInfo(args);
    return new DateConstraint(targetField);
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
	  if (obj == null) return false;
	  // Equality is by exact class only, because the class declares no fields. hashCode is left to
	  // BaseCopyConfig.
	  return DateConfig.class.equals(obj.getClass());
  }
}

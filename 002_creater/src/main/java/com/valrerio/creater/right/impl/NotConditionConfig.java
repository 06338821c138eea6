/*
 * Wraps one nested condition creator and reports the opposite of its result, acting both as the
 * creator and as the condition it creates. The nested creator is filled from the factory named on
 * the field and is marked required. Each check builds a condition from it and negates the boolean,
 * so the wrapper keeps no result of its own. Copying, equality and hashing all depend only on that
 * nested creator.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.right.ICondition;
import com.valrerio.creater.right.annotation.ConditionConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Map;
import java.util.Objects;

/**
 * 对条件进行取反
 */
@ConditionConfig(author = "author-a",
    createDate = "2020-12-23",
    namespaceType = NamespaceType.DataNew,
    description = "对条件进行取反")
public class NotConditionConfig extends BaseCopyConfig<NotConditionConfig>
    implements IConfigCreator<ICondition>, ICondition {

  @DynamicElement(factoryName = "__dn_xml_condition_config_factory", required = true)
  private IConfigCreator<ICondition> condition;

  public IConfigCreator<ICondition> getCondition() {
    return condition;
  }

  @Override
  public ICondition createObject(Object... objects) {
    // Returns this same instance, since the wrapper is itself the condition; the arguments are
    // ignored.
    return this;
  }

  @Override
  public boolean checkCondition(IFieldValueProvider provider, Map<String, Object> otherContext) {
    // The nested creator is asked for its condition with no arguments on every check. For example,
    // if that condition returns true for this provider and context, this method returns false.
    return !condition.createObject().checkCondition(provider, otherContext);
  }

  @Override
  public NotConditionConfig copy() {
    NotConditionConfig notConditionConfig = super.copy();
    // The nested creator goes through CopyUtils.copyObject after the base copy, rather than
    // keeping the reference the copy received.
    notConditionConfig.condition = CopyUtils.copyObject(condition);
    return notConditionConfig;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;
    NotConditionConfig that = (NotConditionConfig) o;
    return Objects.equals(condition, that.condition);
  }

  @Override
  public int hashCode() {
    return Objects.hash(condition);
  }
}

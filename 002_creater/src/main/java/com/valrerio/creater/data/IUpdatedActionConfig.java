/*
 * Configuration for an updated action, and also a creator of BaseUpdatedAction instances through
 * IConfigCreator. Besides an id and title, it carries an error message expression shown instead of
 * the raw exception, and a trigger condition checked before the action runs.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.creater.data.source.ActionTriggerConditionConfig;

@SuppressWarnings({"unused"})
public interface IUpdatedActionConfig extends IConfigCreator<BaseUpdatedAction> {

  String getId();

  String getTitle();

  /**
   * 获取异常提示语，当存在异常时，显示异常对应提示语，而不是异常本身
   *
   * @return com.valrerio.creater.data.JuelConfigItem
   */
  JuelConfigItem getErrorMessage();

  /**
   * 设置异常提示语
   *
   * @param errorMessage
   */
  void setErrorMessage(JuelConfigItem errorMessage);

  /**
   * 应用执行前置条件
   *
   * @return com.valrerio.creater.data.source.ActionTriggerConditionConfig
   */
  ActionTriggerConditionConfig getTriggerCondition();

  /**
   * 设置执行前置条件
   *
   * @param triggerCondition
   */
  void setActionTriggerConditionConfig(ActionTriggerConditionConfig triggerCondition);
}

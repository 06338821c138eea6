package com.valrerio.creater.metadata;

/**
 * 触发器触发条件
 */
public enum TriggerType {
  /**
   * 任何情况都触发
   */
  All,
  /**
   * 字段为空时触发
   */
  NullValue,
}

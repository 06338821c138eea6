/*
 * Picks how configured text is used: evaluated as an expression, or returned unchanged.
 */
package com.valrerio.creater.data;

public enum ExecuteType {

  /**
   * 表达式的形式来执行
   */
  Expression,

  /**
   * 文本的形式作为固定的结果列返回
   */
  Constant,
}

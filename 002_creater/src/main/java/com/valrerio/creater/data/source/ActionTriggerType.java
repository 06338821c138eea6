/*
 * Always makes isTrigger skip expression evaluation.
 */
package com.valrerio.creater.data.source;

public enum ActionTriggerType {
    /**
     * 总是触发
     */
    Always,

    /**
     * 表达式执行结果满足时触发
     */
    Expressions,
}

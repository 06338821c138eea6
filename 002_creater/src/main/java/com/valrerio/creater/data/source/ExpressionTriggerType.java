package com.valrerio.creater.data.source;

/**
 * 公式触发方式
 */
public enum ExpressionTriggerType {
    /**
     * 条件全满足时，触发计算公式
     */
    AllTrue,
    /**
     * 条件满足其中一个时，触发计算公式
     */
    AnyTrue
}

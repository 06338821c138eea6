/*
 * Lists the confirm-before options: no requirement, or a time-after condition.
 */
package com.valrerio.creater.data.impl;

public enum ComfirmBefore {
    /**
     * 没有要求【需要选择异常依据主键冲突触发确认机制】
     */
    None,
    /**
     * 时间后
     */
    TimeAfter
}

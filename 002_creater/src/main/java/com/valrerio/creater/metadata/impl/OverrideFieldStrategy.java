/*
 * Lists the two choices, IgnoreNull and OverrideNull, as enum constants.
 */
package com.valrerio.creater.metadata.impl;

// 覆盖字段配置时对null值的处理策略
public enum OverrideFieldStrategy {
    IgnoreNull,

    OverrideNull
}

package com.valrerio.creater.data.display;

/**
 * @desc： 替换策略
 */
public enum ReplaceStrategyEnum {
    /**
     * 替换所有
     */
    ALL,
    /**
     * 只替换第一个
     */
    FIRST,

    /**
     * 只替换最后一个
     */
    LAST
}

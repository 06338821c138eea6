package com.valrerio.creater.data.source;

/**
 * 统计数据的算法
 */
public enum StatCalcMode {
    /**
     * 只用第一行数据
     */
    First,
    /**
     * 只用最后一行数据
     */
    Last,
    /**
     * 每页最后一个数据作为最后一行数据
     */
    PerPage
}

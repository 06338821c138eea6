package com.valrerio.creater.data;

/**
 * 更新方式
 */
public enum UpdateMode {

    /**
     * 单行
     */
    OneRow,

    /**
     * 删除后插入
     */
    DelIns,

    /**
     * 合并
     */
    Merge,
}

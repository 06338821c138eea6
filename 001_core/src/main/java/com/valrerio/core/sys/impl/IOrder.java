package com.valrerio.core.sys.impl;

/**
 * 排序接口
 */
public interface IOrder {

    /**
     * 获取排序值
     */
    int getOrder();
}

/*
 * Single shared comparator that orders IOrder objects by getOrder from smallest to largest.
 */
package com.valrerio.core.sys.impl;

import java.util.Comparator;

/**
 * 按排序值从小到大排序的比较器
 */
public final class OrderComparator implements Comparator<IOrder> {
    /** 唯一实例 */
    public static final OrderComparator COMPARATOR = new OrderComparator();

    /**
     * A private constructor leaves COMPARATOR as the only instance.
     */
    private OrderComparator() {
    }

    @Override
    public int compare(IOrder o1, IOrder o2) {
        // Integer.compare avoids the overflow that subtraction would give, for example
        // Integer.MIN_VALUE minus 1.
        return Integer.compare(o1.getOrder(), o2.getOrder());
    }
}

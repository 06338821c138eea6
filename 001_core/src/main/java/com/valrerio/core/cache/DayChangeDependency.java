/*
 * Cache dependency that expires once the calendar date reaches a set number of days after
 * creation.
 */
package com.valrerio.core.cache;

import java.time.LocalDate;

/**
 * 自然日期变化的缓存依赖：创建后日期过了指定的天数，缓存过期
 */
public class DayChangeDependency implements ICacheDependency {
    private final LocalDate expireDate;

    /**
     * 日期变化1天后过期
     */
    public DayChangeDependency() {
        this(1);
    }

    /**
     * 日期变化指定天数后过期
     *
     * @param days 天数
     */
    public DayChangeDependency(int days) {
        this.expireDate = LocalDate.now().plusDays(days);
    }

    /**
     * 日期是否已变化了指定的天数
     *
     * @return true 为过期，false 为没有过期
     */
    @Override
    public boolean hasChanged() {
        // Created on the 10th with days 1, it expires from the first check on the 11th, at any
        // hour.
        return !LocalDate.now().isBefore(this.expireDate);
    }
}

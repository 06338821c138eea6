/*
 * Cache dependency that expires an entry after it has gone unused for longer than a set span.
 * Every hasChanged check counts as a use.
 */
package com.valrerio.core.cache;

import com.valrerio.core.sys.TimeSpan;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 活跃时间的缓存依赖：超过指定的时间段没有被使用，缓存过期。每次检查都算作一次使用，
 * 时间段为null时永不过期
 */
public class ActiveTimeDependency implements ICacheDependency {
    private final TimeSpan span;
    private final AtomicLong lastUsed = new AtomicLong(System.currentTimeMillis());

    /**
     * 初始化活跃时间的缓存依赖
     *
     * @param span 活跃时间，为null时永不过期
     */
    public ActiveTimeDependency(TimeSpan span) {
        this.span = span;
    }

    /**
     * 距上次使用是否已超过活跃时间，并记下本次使用
     *
     * @return true 为过期，false 为没有过期
     */
    @Override
    public boolean hasChanged() {
        if (this.span == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        // getAndSet reads the previous use and stores now in one step. With span 5000 ms, last use
        // at 1000 and a check at 7000, 6000 > 5000 is expired, yet lastUsed becomes 7000.
        return now - this.lastUsed.getAndSet(now) > this.span.getTotalMilliseconds();
    }
}

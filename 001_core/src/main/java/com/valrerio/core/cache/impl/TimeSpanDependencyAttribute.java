/*
 * Turns the TimeSpan cache annotation into dependencies that expire a fixed time after creation.
 * setAnnotationProperties must run first to store the parsed span and the systemConfiged flag.
 * Each createCacheDependency call then starts a new clock, using either that span or the
 * application's configured cache time.
 */
package com.valrerio.core.cache.impl;

import com.valrerio.core.cache.BaseDependencyAttribute;
import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.TimeSpan;
import com.valrerio.core.toolkit.AssertKit;

/**
 * 创建之后，经过一段固定的时间，该数据将被认为是过期的
 */
public final class TimeSpanDependencyAttribute
        extends BaseDependencyAttribute<com.valrerio.core.cache.annotation.TimeSpan> {
    private TimeSpan span;
    private boolean systemConfiged;

    /**
     * 创建依赖信息
     *
     * @return ICacheDependency
     */
    @Override
    public ICacheDependency createCacheDependency() {
        if (this.systemConfiged) {
            // The system cache time comes from the running application, so its status is asserted
            // before the setting is read.
            AssertKit.checkAppStatus();
            return new TimeSpanDependency(BaseApplication.getBase().getAppSetting().getCacheTime());
        }
        return new TimeSpanDependency(this.span);
    }

    /**
     * 设置注解的属性
     *
     * @param annotation 注解对象
     */
    @Override
    protected void setAnnotationProperties(com.valrerio.core.cache.annotation.TimeSpan annotation) {
        this.span = TimeSpan.parse(annotation.span());
        this.systemConfiged = annotation.systemConfiged();
    }

    /**
     * 创建后经过固定时间段过期的缓存依赖，时间段为null时永不过期
     */
    private static final class TimeSpanDependency implements ICacheDependency {
        private final long expireTime;

        TimeSpanDependency(TimeSpan span) {
            // A null span gives Long.MAX_VALUE, so the entry never expires. A 30000 ms span
            // created at t expires from t+30000 on.
            this.expireTime = span == null ? Long.MAX_VALUE
                    : System.currentTimeMillis() + span.getTotalMilliseconds();
        }

        @Override
        public boolean hasChanged() {
            return System.currentTimeMillis() >= this.expireTime;
        }
    }
}

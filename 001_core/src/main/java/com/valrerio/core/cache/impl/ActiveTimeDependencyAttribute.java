/*
 * Turns an ActiveTime annotation into an ActiveTimeDependency. setAnnotationProperties must run
 * first to parse the span and copy the flag; createCacheDependency then builds a fresh dependency
 * from that stored state on every call.
 */
package com.valrerio.core.cache.impl;

import com.valrerio.core.cache.ActiveTimeDependency;
import com.valrerio.core.cache.BaseDependencyAttribute;
import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.annotation.ActiveTime;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.TimeSpan;
import com.valrerio.core.toolkit.AssertKit;

/**
 * 创建之后，一段时间内若是没有被使用，则该数据将被认为是过期的
 */
public final class ActiveTimeDependencyAttribute extends BaseDependencyAttribute<ActiveTime> {
    private TimeSpan activeTime;
    private boolean systemConfiged;

    /**
     * 创建依赖信息
     *
     * @return ICacheDependency
     */
    @Override
    public ICacheDependency createCacheDependency() {
        // Before reading the application's cache time, this path asserts that the application is
        // running rather than falling back to null. The parsed span is ignored here.
        if (this.systemConfiged) {
            AssertKit.checkAppStatus();
            return new ActiveTimeDependency(BaseApplication.getBase().getAppSetting().getCacheTime());
        }
        return new ActiveTimeDependency(this.activeTime);
    }

    /**
     * 设置注解的属性
     *
     * @param annotation 注解对象
     */
    @Override
    protected void setAnnotationProperties(ActiveTime annotation) {
        this.activeTime = TimeSpan.parse(annotation.span());
        this.systemConfiged = annotation.systemConfiged();
    }
}

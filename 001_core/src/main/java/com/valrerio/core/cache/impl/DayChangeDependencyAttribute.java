/*
 * Reads the day count from a DayChange annotation and builds a new DayChangeDependency from it on
 * each request. setAnnotationProperties must run first, otherwise days keeps its zero default.
 */
package com.valrerio.core.cache.impl;

import com.valrerio.core.cache.BaseDependencyAttribute;
import com.valrerio.core.cache.DayChangeDependency;
import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.annotation.DayChange;

/**
 * 在自然日期切换时，缓存无效，且自然日期切换后的第一次使用都需要重新创建缓存
 */
public final class DayChangeDependencyAttribute extends BaseDependencyAttribute<DayChange> {

    /**
     * Copied as-is from the annotation, whose default is 1; no range check happens here.
     */
    private int days;

    /**
     * 创建依赖信息
     *
     * @return ICacheDependency
     */
    @Override
    public ICacheDependency createCacheDependency() {
        return new DayChangeDependency(this.days);
    }

    /**
     * 设置注解的属性
     *
     * @param annotation 注解对象
     */
    @Override
    protected void setAnnotationProperties(DayChange annotation) {
        this.days = annotation.days();
    }
}

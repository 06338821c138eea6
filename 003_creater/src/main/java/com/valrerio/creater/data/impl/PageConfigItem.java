/*
 * Holds one page_config entry, made of a page style, a control type and an integer order, each
 * read from an attribute of the element and exposed through read-only getters.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.PageStyleClass;

/**
 * page_config设置配置实体
 */
public class PageConfigItem {
    @SimpleAttribute()
    private PageStyleClass style;

    @SimpleAttribute()
    private ControlType control;

    @SimpleAttribute()
    private int order;

    public final PageStyleClass getStyle() {
        return this.style;
    }

    public final ControlType getControl() {
        return this.control;
    }

    public final int getOrder() {
        return this.order;
    }
}

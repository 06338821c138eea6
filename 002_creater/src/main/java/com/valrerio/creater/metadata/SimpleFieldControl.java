/*
 * Fixes one field's control type and sort order for a single page style. The values come either
 * from explicit constructor arguments or by asking another IFieldControl for its choices under a
 * given IPageStyle. After construction, the methods that take a style ignore it and return the
 * stored values. getDefaultShow reports only the stored style. The string control is kept apart
 * from srcControl and is touched only by its own accessors.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.impl.IOrder;

import java.util.EnumSet;

public class SimpleFieldControl implements IFieldControl, IOrder {
    /**
     * 筛选/列表/表单/卡片（简单字段控件）：控件
     */
    @SimpleAttribute
    private ControlType srcControl;

    /**
     * 筛选/列表/表单/卡片（简单字段控件）：排序
     */
    @SimpleAttribute(useOriginType = true)
    private int order;

    @SimpleAttribute
    private String control;

    private PageStyle style;

    public SimpleFieldControl(ControlType controlType, int order, PageStyle style) {
        srcControl = controlType;
        this.order = order;
        this.style = style;
    }

    /**
     * Takes the style first and then asks the source for its order and control under that style.
     * The style argument must be non-null, or the call to getStyle() throws.
     */
    public SimpleFieldControl(IFieldControl control, IPageStyle style) {
        this.style = style.getStyle();
        this.order = control.getOrder(style);
        this.srcControl = control.getControl(style);
    }

    public final ControlType getSrcControl() {
        return srcControl;
    }

    public final void setSrcControl(ControlType srcControl) {
        this.srcControl = srcControl;
    }

    public final String getControl() {
        return control;
    }

    public final void setControl(String control) {
        this.control = control;
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    public final int getOrder() {
        return order;
    }

    @Override
    public final ControlType getControl(IPageStyle style) {
        return srcControl;
    }

    /**
     * Returns null for every style.
     */
    public final String getCustomControl(IPageStyle style) {
        return null;
    }

    public PageStyle getStyle() {
        return style;
    }

    public void setStyle(PageStyle style) {
        this.style = style;
    }

    @Override
    public final EnumSet<PageStyle> getDefaultShow() {
        // A null style means the field shows on no page; otherwise the result is a new one-element
        // set holding that style, so callers may change it freely.
        if (style == null) {
            return EnumSet.noneOf(PageStyle.class);
        } else {
            final EnumSet<PageStyle> enumSet = EnumSet.of(style);
            return enumSet;
        }
    }

    @Override
    public final int getOrder(IPageStyle style) {
        return order;
    }

    @Override
    public final String toString() {
        // Prints only srcControl and order; for example, an unset control with order 3 prints as
        // [null, 3].
        return String.format("[%s, %s]", srcControl, order);
    }
}

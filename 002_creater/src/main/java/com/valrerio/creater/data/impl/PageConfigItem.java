/*
 * Describes one control placed on a page: its page style, control type, display order and an
 * optional redraw configuration. Instances come from the no-argument constructor or from the two
 * value constructors; the three-argument form passes null for decoderReset. Of the four fields,
 * only style, control and order are readable but cannot be changed after construction. copy
 * duplicates only decoderReset beyond the base copy, while equals and hashCode use all four
 * fields.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * Page配置项
 */
public class PageConfigItem extends BaseCopyConfig<PageConfigItem> {

    /**
     * 页面类型样式
     */
    @SimpleAttribute
    private PageStyleClass style;

    /**
     * 控件类型
     */
    @SimpleAttribute
    private ControlType control;

    /**
     * 控件顺序
     */
    @SimpleAttribute
    private int order;

    /**
     * 控件重绘配置
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private DecoderReset decoderReset;

    public PageConfigItem() {
    }

    public PageConfigItem(PageStyleClass style, ControlType control, int order) {
        // Delegates with a null decoderReset, so getDecoderReset returns null for items built this
        // way.
        this(style, control, order, null);
    }

    public PageConfigItem(PageStyleClass style, ControlType control, int order, DecoderReset decoderReset) {
        this.style = style;
        this.control = control;
        this.order = order;
        this.decoderReset = decoderReset;
    }

    /**
     * 获取页面风格样式
     *
     * @return the style
     */
    public final PageStyleClass getStyle() {
        return style;
    }

    /**
     * 获取控件类型
     *
     * @return the control
     */
    public final ControlType getControl() {
        return control;
    }

    /**
     * 获取顺序
     *
     * @return the order
     */
    public final int getOrder() {
        return order;
    }

    /**
     * 获取装配数据所以需要的配置
     *
     * @return the decoderReset
     */
    public DecoderReset getDecoderReset() {
        return decoderReset;
    }

    @Override
    public PageConfigItem copy() {
        PageConfigItem pageConfigItem = super.copy();
        // The null check is required because calling decoderReset.copy() on an item without a
        // redraw configuration would throw NullPointerException. In that case the clone keeps
        // whatever super.copy() left in the field.
        if (decoderReset != null) {
            pageConfigItem.decoderReset = decoderReset.copy();
        }
        return pageConfigItem;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Comparing getClass() instead of using instanceof means a subclass instance never equals
        // a plain PageConfigItem, even with identical fields.
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        PageConfigItem other = (PageConfigItem) obj;
        // control is compared by reference with ==, while style and decoderReset go through
        // Objects.equals, which treats two nulls as equal.
        return (order == other.order) && Objects.equals(style, other.style) && (control == other.control) && Objects
                .equals(decoderReset, other.decoderReset);
    }

    @Override
    public int hashCode() {
        return Objects.hash(style, control, order, decoderReset);
    }

}

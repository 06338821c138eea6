/*
 * Page styles that a destination can name. The enum is converted to and from configuration text by
 * EnumTypeConverter. It also converts in both directions to the IPageStyle objects built by
 * PageStyleClass and to the PageStyle enum.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.EnumTypeConverter;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;

@TypeConverter(EnumTypeConverter.class)
public enum DestPageStyle {
    /**
     * 无
     */
    None,
    /**
     * 新增
     */
    Insert,
    /**
     * 修改
     */
    Update,
    /**
     * 删除
     */
    Delete,
    /**
     * 详情
     */
    Detail,
    /**
     * 列表
     */
    List,
    /**
     * 自定义
     */
    Custom,
    /**
     * 默认
     */
    Default;

    /**
     * Maps each named style to the IPageStyle for the matching PageStyle; Default, which has no
     * case of its own, maps to the List style. The style must not be null, because a switch on a
     * null enum throws NullPointerException.
     */
    public static IPageStyle fromDestStyle(DestPageStyle style) {
        switch (style) {
            case None:
                return PageStyleClass.fromPageStyle(PageStyle.None);
            case Custom:
                return PageStyleClass.fromPageStyle(PageStyle.Custom);
            case Detail:
                return PageStyleClass.fromPageStyle(PageStyle.Detail);
            case Update:
                return PageStyleClass.fromPageStyle(PageStyle.Update);
            case Insert:
                return PageStyleClass.fromPageStyle(PageStyle.Insert);
            case List:
                return PageStyleClass.fromPageStyle(PageStyle.List);
            case Delete:
                return PageStyleClass.fromPageStyle(PageStyle.Delete);
            default:
                return PageStyleClass.fromPageStyle(PageStyle.List);
        }
    }

    /**
     * Returns null for null input, and maps any PageStyle value without a case here to Default. As
     * a result, passing the result back through fromDestStyle turns such values into the List
     * style.
     */
    public static DestPageStyle fromPageStyle(PageStyle pageStyle) {
        if (pageStyle == null) {
            return null;
        }
        switch (pageStyle) {
            case None:
                return DestPageStyle.None;
            case Custom:
                return DestPageStyle.Custom;
            case Detail:
                return DestPageStyle.Detail;
            case Update:
                return DestPageStyle.Update;
            case Insert:
                return DestPageStyle.Insert;
            case List:
                return DestPageStyle.List;
            case Delete:
                return DestPageStyle.Delete;
            default:
                return DestPageStyle.Default;
        }
    }
}

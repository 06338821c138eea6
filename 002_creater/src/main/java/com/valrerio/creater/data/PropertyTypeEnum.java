/*
 * Kinds of control property a rule can set, split into four font styles and everything else.
 * isFontType and isControlType are exact opposites: the four font constants are font types, and
 * every other constant, including any added later, falls to the default branch and counts as a
 * control type.
 */
package com.valrerio.creater.data;

/**
 * <p>Title:PropertyType</p>
 * <p>Description:属性</p>
 */
public enum PropertyTypeEnum {
    /**
     * 控件值来源
     */
    ControlSourceValue,
    /**
     * 控件显示
     */
    ControlDisplay,
    /**
     * 控件可编辑特性
     */
    ControlEditable,
    /**
     * 其他属性
     */
    OtherProperty,
    /**
     * 是否必填
     */
    ControlValueRequired,
    /**
     * 控件约束表达式
     */
    ConstraintExpression,
    /**
     * 字体颜色
     */
    FontColor,
    /**
     * 字体大小
     */
    FontSize,
    /**
     * 字体粗体
     */
    FontBold,
    /**
     * 字体斜体
     */
    FontItalic;

    public boolean isFontType() {
        switch (this) {

            case FontColor:
                return true;
            case FontSize:
                return true;
            case FontBold:
                return true;
            case FontItalic:
                return true;
            default:
                return false;
        }
    }

    /**
     * Mirrors isFontType, so a new font constant must be listed in both switches for them to stay
     * opposite.
     */
    public boolean isControlType() {
        switch (this) {
            case FontColor:
                return false;
            case FontSize:
                return false;
            case FontBold:
                return false;
            case FontItalic:
                return false;
            default:
                return true;
        }
    }
}

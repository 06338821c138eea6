package com.valrerio.creater.data.display;

/**
 * Which part of the text MaskDisplayConfig leaves visible. All masks every character.
 */
public enum DisplayPosition {
    /// <summary>
    /// 全部
    /// </summary>
    All,

    /// <summary>
    /// 前面显示
    /// </summary>
    Head,

    /// <summary>
    /// 中间显示
    /// </summary>
    Middle,

    /// <summary>
    /// 结尾显示
    /// </summary>
    End,
}

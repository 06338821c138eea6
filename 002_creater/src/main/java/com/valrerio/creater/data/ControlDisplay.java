package com.valrerio.creater.data;

/**
 * 控件的显示状态
 */
public enum ControlDisplay {
    /**
     * 正常显示
     */
    Normal,
    /**
     * 控件不显示，空间不存在（display:none）
     */
    None,
    /**
     * 控件不可见，空间仍存在（visibility:hidden）
     */
    Invisible
}

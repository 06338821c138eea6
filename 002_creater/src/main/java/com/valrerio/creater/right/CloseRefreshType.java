package com.valrerio.creater.right;

/**
 * 程序关闭时提示刷新类型
 *
 */
public enum CloseRefreshType {
    /**
     * 不启用
     */
    NONE,
    /**
     * 整个页面退出
     */
    PAGE,
    /**
     * 整个浏览器关闭
     */
    ALL
}

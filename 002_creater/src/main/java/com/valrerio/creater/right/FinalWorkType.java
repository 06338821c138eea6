/*
 * Four choices for what happens to the current page after an operation.
 */
package com.valrerio.creater.right;

public enum FinalWorkType {
    /**
     * 无操作,什么都不做
     */
    None,
    /**
     * 返回操作前的地址
     */
    Return,
    /**
     * 刷新(重新加载当前地址)
     */
    Refresh,
    /**
     * 重定向到设置的地址
     */
    RedirectPage

}

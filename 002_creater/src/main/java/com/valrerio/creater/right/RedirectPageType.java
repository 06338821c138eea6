package com.valrerio.creater.right;

/**
 * 操作成功后重定向到的页面类型
 */
public enum RedirectPageType {
    /**
     * 列表页
     */
    List,
    /**
     * 新建页
     */
    Insert,
    /**
     * 修改页
     */
    Update,
    /**
     * 详细页
     */
    Detail,
    /**
     * 自定义地址
     */
    Custom
}

package com.valrerio.creater.data;

/**
 * 更新类型
 */
public enum UpdateKind {

    /**
     * 添加
     */
    Insert,

    /**
     * 修改
     */
    Update,

    /**
     * 删除
     */
    Delete
}

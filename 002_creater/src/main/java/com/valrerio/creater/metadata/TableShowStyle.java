package com.valrerio.creater.metadata;

/**
 * 定义主表的显示形式。
 *
 */
public enum TableShowStyle {
    /**
     * 不存在主表
     */
    None,
    /**
     * 表格（HeaderBar在第一行）
     */
    Table,
    /**
     * 普通形式（统一的4列）
     */
    Normal,
    /**
     * 卡片（对于父子表形式，默认使用）
     */
    Card,
    /**
     * 引用表
     */
    FieldRef,
}

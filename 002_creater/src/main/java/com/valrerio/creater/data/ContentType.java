package com.valrerio.creater.data;

/**
 * 内容类型
 */
public enum ContentType {
    /**
     * 常量
     */
    Constant,
    /**
     * 表达式
     */
    Expression,
}

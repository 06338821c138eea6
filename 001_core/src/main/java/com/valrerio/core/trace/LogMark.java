package com.valrerio.core.trace;

/**
 * 系统追踪日志日志标记
 */
public enum LogMark {
    /**
     * 默认标记无任何特殊标记
     */
    DEFAULT,

    /**
     * SQL语句，表明该追踪日志是SQL语句追踪
     */
    SQL,

    /**
     * 统计，表明该追踪日志是统计类追踪
     */
    STAT
}

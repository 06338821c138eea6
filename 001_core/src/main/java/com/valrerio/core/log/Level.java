package com.valrerio.core.log;

/** 日志级别，由低到高 */
public enum Level {
    /** 跟踪 */
    TRACE,
    /** 调试 */
    DEBUG,
    /** 信息 */
    INFO,
    /** 警告 */
    WARN,
    /** 错误 */
    ERROR
}

package com.valrerio.core.sys;

/** 应用程序的运行模式 */
public enum AppMode {
    /** 开发模式，日志输出到控制台 */
    Develop,
    /** 测试模式 */
    Test,
    /** 部署模式 */
    Deploy
}

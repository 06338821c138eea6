package com.valrerio.core.sys.startup;

import com.valrerio.core.sys.annotation.RegClass;

/** 测试用的注册类插件 */
@RegClass(author = "test", createDate = "2026-12-10", description = "测试用的注册类插件")
public class Marker {
}

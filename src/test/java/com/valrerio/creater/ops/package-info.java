/**
 * 本包中带插件注解的测试实现（数据权限、操作权限、上传处理器、日志等）由框架启动时扫描注册
 */
@SearchPlugIn
package com.valrerio.creater.ops;

import com.valrerio.core.sys.annotation.SearchPlugIn;

/**
 * 测试用的模块：注册一个 XML 插件工厂，扫描本包的插件，记录模块初始化的事件
 */
@SearchPlugIn
@PackagePlugInFactory(plugInFactoryTypes = {GreetingFactory.class})
@ModuleInitialization(value = RecordingModule.class, order = 1)
package com.valrerio.core.sys.startup;

import com.valrerio.core.sys.annotation.ModuleInitialization;
import com.valrerio.core.sys.annotation.PackagePlugInFactory;
import com.valrerio.core.sys.annotation.SearchPlugIn;

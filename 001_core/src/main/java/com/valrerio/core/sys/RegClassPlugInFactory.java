/*
 * Plug-in factory that passes the fixed name NAME and the empty DESCRIPTION to its base
 * constructor and adds no behaviour of its own.
 */
package com.valrerio.core.sys;

/**
 * 注册Class插件工厂类
 */
public class RegClassPlugInFactory extends BasePlugInFactory{
	public static final String NAME = "__dn_plugin_reg_class_plugin_factory";

    /**
     * 关于注册标签对象的描述
     */
	public static final String DESCRIPTION ="";

    /**
     * 初始化<see cref="RegClassPlugInFactory"/>类的新实例
     */
	public RegClassPlugInFactory(){
        super(NAME,DESCRIPTION);
    }
}

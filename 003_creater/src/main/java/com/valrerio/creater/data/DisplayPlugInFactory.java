/*
 * Registers the plug-in factory for field display by passing its fixed name and description to
 * BasePlugInFactory.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BasePlugInFactory;

/**
 * 字段显示的插件工厂
 * 
 * 
 */
public class DisplayPlugInFactory extends BasePlugInFactory {

	/** 名称 */
	public static final String NAME = "__dn_plugin_display_plugin_factory";

	/** 描述 */
	public static final String DESCRIPTION = "字段显示的插件工厂";

	/**
	 * 构造函数
	 */
	public DisplayPlugInFactory() {
		super(NAME, DESCRIPTION);
	}

}

/*
 * Declares the plug-in factory for updated actions run on data save, giving BasePlugInFactory its
 * fixed name and description.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BasePlugInFactory;

public class UpdatedActionPlugInFactory extends BasePlugInFactory {
	public static final String NAME = "__dn_plugin_updated_action_plugin_factory";
	public static final String DESCRIPTION = "执行数据保存时UpdatedAction插件工厂";
	/**
	 * 构造函数
	 */
	public UpdatedActionPlugInFactory(){
		super(NAME,DESCRIPTION);
	}
}

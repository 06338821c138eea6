/*
 * Registers a plug-in factory by passing the fixed name and description constants to the base
 * factory.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BasePlugInFactory;

/**
 * 特定数据库SQL语句提供者的插件工厂
 *
 */
public class SqlProviderFactory extends BasePlugInFactory {
	/**
	 * 插件名称
	 */
	public static final String NAME = "__sql_provider_factory";
	/**
	 * 插件描述
	 */
	public static final String DESCRIPTION = "特定数据库SQL语句提供者的插件工厂";

	/**
	 * 构造函数
	 */
	public SqlProviderFactory() {
		super(NAME, DESCRIPTION);
	}
}

/*
 * Registers the database connection provider plug-in factory under a fixed name and description
 * through the base plug-in factory.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseInstancePlugInFactory;

/**
 * 连接提供者工厂
 */
public class DbProviderFactory extends BaseInstancePlugInFactory
{
	public static final String NAME = "__dn_plugin_db_provider_factory";
	public static final String DESCRIPTION = "数据库连接提供者的插件工厂";
	
	public DbProviderFactory()
	{
		super(NAME, DESCRIPTION);
	}
}

/*
 * Supplies one fixed DbContextConfig under a registration name, returning the same config instance
 * from every load call.
 */
package com.valrerio.creater.data;

import com.valrerio.core.toolkit.AssertKit;

/**
 * 按注册名提供固定DbContextConfig的IDbContextLoader实现
 */
public class RegNameDbContextLoader implements IDbContextLoader
{
	private final DbContextConfig contextConfig;
	private final String regName;
	public RegNameDbContextLoader(DbContextConfig contextConfig)
	{
		AssertKit.notNull(contextConfig);
		
		// The one-argument form takes the name from the config and, unlike the two-argument form,
		// does not assert that it is non-empty.
		this.regName = contextConfig.getRegName();
		this.contextConfig = contextConfig;
	}
	
	public RegNameDbContextLoader(String regName, DbContextConfig contextConfig)
	{
		AssertKit.notEmpty(regName);
		AssertKit.notNull(contextConfig);
		
		this.regName = regName;
		this.contextConfig = contextConfig;
	}
	
	@Override
	public String getName()
	{
		return this.regName;
	}
	
	@Override
	public DbContextConfig load()
	{
		return this.contextConfig;
	}
}

/*
 * Hands out JDBC connections from the wrapped DataSource and closes them directly; any failure
 * while obtaining one is rethrown as DbConnectionFailException built from only the registration
 * name.
 */
package com.valrerio.creater.data;

import com.valrerio.core.toolkit.AssertKit;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * 基于DataSource的数据库连接提供程序
 */
public class DataSourceConnectionProvider implements
		IDbConnectionProvider {

	private final DataSource dataSource;
	
	private final String regName;
	
	/**
	 * 构造函数
	 * @param regName 在全局中注册的注册名称
	 * @param dataSource {@linkplain DataSource}
	 */
	public DataSourceConnectionProvider(String regName , DataSource dataSource){
		AssertKit.notNull(dataSource);
		this.dataSource = dataSource;
		this.regName = regName;
	}

	@Override
	public Connection provide() throws SQLException {
		try{
			return dataSource.getConnection();
		}catch(Exception ex){
			// Every exception from getConnection, checked or unchecked, ends up here.
			throw new DbConnectionFailException(regName);
		}
	}

	@Override
	public void close(Connection connection) throws SQLException {
		connection.close();
	}

}

package com.valrerio.creater.data;

/**
 * SQL语句追踪的级别
 *
 */
public enum SqlTraceLevel {	
	/**
	 * 不跟踪
	 */
	None,
	
	/**
	 * 有SQL则跟踪
	 */
	Sql,
	
	/**
	 * 跟踪SQL和参数
	 */
	SqlAndParameters,
	
	/**
	 * 执行中跟踪
	 */
	Execute
}

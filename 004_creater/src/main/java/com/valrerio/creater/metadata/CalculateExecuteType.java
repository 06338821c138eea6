/*
 * Selects how a calculated column expression is evaluated, or None.
 */
package com.valrerio.creater.metadata;

/**
 * 计算字段，计算列表达式执行的方式
 */
public enum CalculateExecuteType {
	None,
	/**
	 * JUEL表达式
	 */
	Juel,
	/**
	 * 数据库函数方式
	 */
	DbFunction
}

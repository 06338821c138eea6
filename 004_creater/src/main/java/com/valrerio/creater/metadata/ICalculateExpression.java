package com.valrerio.creater.metadata;

/**
 * 计算表达式，只在计算列字段使用
 */
public interface ICalculateExpression {
	/**
	 * 计算表达式
	 * 
	 * @return 计算表达式
	 */
	String getExpression();

	/**
	 * 计算列表达式计算方式
	 * 
	 * @return CalculateExecuteType
	 */
	CalculateExecuteType getExecuteType();
}

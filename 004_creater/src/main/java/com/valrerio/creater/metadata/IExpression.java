package com.valrerio.creater.metadata;

/**
 * 业务表达式公共解析类
 */
public interface IExpression {
	String[] getEmptyMarcoes();

	/**
	 * 是否需要进行解析
	 * 
	 * @return true代表需要，false代表否
	 */
	boolean isNeedParse();

	/**
	 * 表达式执行是否需要防止SQL注入
	 * 
	 * @return true代表需要，false代表否
	 */
	boolean isSqlInject();

	/**
	 * 表达式体
	 * 
	 * @return 表达式
	 */
	String getExpression();
}

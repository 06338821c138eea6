package com.valrerio.creater.data;

/**
 * SQL语句的位置
 *
 */
public enum SqlPosition {

	/**
	 * 空
	 */
	None,
	
	/**
	 * 编辑
	 */
	Update,
	
	/**
	 * 条件
	 */
	Where
}

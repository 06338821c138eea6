package com.valrerio.creater.metadata;

/**
 * 字段查询方式
 */
public enum FieldSearchMethod {
	/**
	 * 不需要查询
	 */
	False,
	/**
	 * 需要查询字段，包含查询区域的显示
	 */
	True,
	/**
	 * 仅需要查询字段，不在新增/修改界面显示
	 */
	Only
}

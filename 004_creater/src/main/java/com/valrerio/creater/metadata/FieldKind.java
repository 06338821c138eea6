package com.valrerio.creater.metadata;

/**
 * 字段类型
 */
public enum FieldKind {
	/**
	 * 数据列，对应为一个数据表字段
	 */
	Data,
	/**
	 * 计算列，并不对应实际的数据表字段，是一个表达式
	 */
	Calc,
	/**
	 * 虚拟字段，同计算字段比较，没有计算表达式，只是一个占位字段
	 */
	Virtual
}

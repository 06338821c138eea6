package com.valrerio.creater.metadata;

/**
 * 计算字段更新方式
 */
public enum FieldUpdatingKind {
	/**
	 * 只添加时进行触发
	 */
	Insert,
	/**
	 * 修改和添加都进行触发
	 */
	InsUpd,
	/**
	 * 只修改时进行触发
	 */
	Update
}

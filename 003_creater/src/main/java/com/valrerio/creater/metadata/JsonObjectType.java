package com.valrerio.creater.metadata;

/**
 * Json 对象类型
 *
 */
public enum JsonObjectType {
	/**
	 * 数组
	 */
	Array,

	/**
	 * 对象
	 */
	Object
}

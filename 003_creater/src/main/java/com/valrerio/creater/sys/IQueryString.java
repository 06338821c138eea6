package com.valrerio.creater.sys;

import com.google.common.base.Function;

/**
 * As a Guava Function, apply maps a query key to its value.
 */
public interface IQueryString extends Function<String, String>{
	/**
	 * 获取大小
	 * @return
	 */
	int size();
	
	/**
	 * 是不是空
	 * @return
	 */
	boolean isEmpty();
	
	/**
	 * 包含名字为Name的
	 * @param name
	 * @return
	 */
	boolean containsKey(String name);

	/**
	 * 获取所有的Key值
	 * @return
	 */
	Iterable<String> getKeys();
	
	/**
	 * 获取所有的值
	 * @return
	 */
	Iterable<String> getValues();
}

package com.valrerio.creater.metadata;

/**
 * 提供显示用的Id和Name字段
 */
public interface IDisplayObject {
	/**
	 * 返回Id字段
	 * 
	 * @return 字段数据结构，IFieldInfo实例
	 */
	IFieldInfo getId();

	/**
	 * 返回Name字段
	 * 
	 * @return 字段数据结构，IFieldInfo实例
	 */
	IFieldInfo getName();

	/**
	 * 是否支持额外的Id和Name两个字段
	 * 
	 * @return true为支持，false为不支持
	 */
	boolean getSupportDisplay();
}

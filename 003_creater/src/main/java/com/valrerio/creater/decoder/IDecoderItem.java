/*
 * Contract for one decoded entry: value, name, display name and named attributes.
 */
package com.valrerio.creater.decoder;

public interface IDecoderItem {
	/**
	 * 获取值
	 */
	String getValue();

	/**
	 * 获取名称
	 */
	String getName();

	/**
	 * 获取显示名称
	 */
	String getDisplayName();

	/**
	 * 按名称获取项目的属性值
	 */
	String getItem(String name);
}

package com.valrerio.creater.data;

/**
 * 列表的宽度支持类型。
 */
public enum ListWidthType
{
	/**
	 * 绝对的宽度。
	 */
	Absolute,
	/**
	 * 自动的宽度。
	 */
	AutoFit
}

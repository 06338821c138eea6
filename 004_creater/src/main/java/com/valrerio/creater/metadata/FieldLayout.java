package com.valrerio.creater.metadata;

/**
 * 字段布局方式
 */
public enum FieldLayout {
	/**
	 * 按占用的单位个数布局
	 */
	PerUnit,
	/**
	 * 整行对齐
	 */
	PerLine
}

/*
 * Tells AutoDisplayConfig which of a field's displays to use.
 */
package com.valrerio.creater.data.display;

public enum AutoStyle {
	/**
	 * 默认详情
	 */
	Detail,
	/**
	 * 编辑
	 */
	Edit,
}

package com.valrerio.creater.metadata;

/**
 * 文本对齐方式
 */
public enum Alignment {
	/**
	 * 居中对齐
	 */
	Center,
	/**
	 * 左对齐
	 */
	Left,
	/**
	 * 右对齐
	 */
	Right
}

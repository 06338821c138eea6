package com.valrerio.creater.metadata;

/**
 * 提示位置
 */
public enum HintPosition {
	/**
	 * 占位符（不存在前或后，直接作为控件的占位符）
	 */
	PlaceHolder,
	/**
	 * 控件前（可能存在于某些控件前）
	 */
	Front,

	/**
	 * 控件后（可目存在于某些控件后）
	 */
	End
}

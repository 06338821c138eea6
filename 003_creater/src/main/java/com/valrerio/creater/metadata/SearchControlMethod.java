package com.valrerio.creater.metadata;

// / <summary>
// / 复用用户控件时指定搜索条件是通过ID还是名字
// / </summary>
public enum SearchControlMethod {
	/**
	 * Ordinals follow declaration order: Id is 0 and Name is 1.
	 */
	Id, Name
}

package com.valrerio.creater.metadata;

/**
 * 解码服务类型
 */
public enum DecoderType {
	/**
	 * No decoding. As the first constant, its ordinal is 0.
	 */
	None,
	/**
	 * 代码表解码
	 */
	CodeTable,
	/**
	 * 简单搜索帮助
	 */
	EasySearch,
	/**
	 * 直接配置解码
	 */
	DirectCodeData
}

package com.valrerio.creater.decoder;

/**
 * EasySearch的字段的选择的方式
 */
public enum SearchField {
	/**
	 * 默认搜索参数
	 */
	DefaultValue,
	/**
	 * 传入的为字段的值
	 */
	Value,
	/**
	 * 传入的为字段汉字的内容
	 */
	Name,
	/**
	 * 传入的为拼音
	 */
	Pinyin;

}

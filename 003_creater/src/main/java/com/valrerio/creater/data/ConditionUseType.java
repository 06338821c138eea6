package com.valrerio.creater.data;

/**
 * 条件使用的类型.
 */
public enum ConditionUseType {
	/**
	 * 成立.
	 */
	True,

	/**
	 * 发送消息时.
	 */
	Post,
	

	/**
	 * 当输出为指定类型时.
	 */
	OutputType,

	/**
	 * 当使用某种style时.
	 */
	Style,
	
	/**
	 * 当存在于查询字符串(Query String)中.
	 */
	QueryString,
	
	/**
	 * 当style以指定内容开头时.
	 */
	StyleStartsWith
}

package com.valrerio.creater.data;

/**
 * 操作的返回信息的类型
 */
public enum ActionResult {
	/**
	 * 成功
	 */
	Success,

	/**
	 * 需要重新登录
	 */
	ReLogOn,

	/**
	 * 错误错误信息（不常见）
	 */
	Error,

	/**
	 * 失败错误信息（常用）
	 */
	Fail
}

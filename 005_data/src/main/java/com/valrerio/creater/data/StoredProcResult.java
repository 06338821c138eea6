package com.valrerio.creater.data;

/**
 * 存储过程结果类型
 *
 */
public enum StoredProcResult {
	/**
	 * 没有返回
	 */
	None,

	/**
	 * 返回DataSet
	 */
	DataSet
}

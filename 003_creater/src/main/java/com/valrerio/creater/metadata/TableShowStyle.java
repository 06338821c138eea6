package com.valrerio.creater.metadata;

/**
 * 表格展示格式
 */
public enum TableShowStyle {
	/**
	 * 不作为表格展示
	 */
	None,

	/**
	 * 以表格样式展示
	 */
	Table,

	/**
	 * 作为普通字段展示
	 */
	Normal;
}

package com.valrerio.creater.metadata;

/**
 * 字段权限方式
 */
public interface IFieldPermission {
	/**
	 * 字段是否可写
	 * 
	 * @return true表示是，false表示否
	 */
	boolean isWriteAble();

	/**
	 * 字段是否可读
	 * 
	 * @return true表示是，false表示否
	 */
	boolean isReadAble();

	/**
	 * 是否接受来自QueryString的字段
	 * 
	 * @return true表示是，false表示否
	 */
	boolean isAcceptQueryString();

	/**
	 * 是否发送到QueryString
	 * 
	 * @return true表示是，false表示否
	 */
	boolean isSendToQueryString();

	/**
	 * 是否可导入
	 * 
	 * @return true表示是，false表示否
	 */
	boolean isImportable();
}

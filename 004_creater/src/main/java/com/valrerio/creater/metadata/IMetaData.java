package com.valrerio.creater.metadata;

/**
 * 元数据信息
 */
public interface IMetaData {
	/**
	 * 元数据标题
	 * 
	 * @return 标题
	 */
	String getTitle();

	/**
	 * Replaces the value returned by getTitle.
	 */
	void setTitle(String value);

	/**
	 * 根据TableName获取TableScheme
	 * 
	 * @param tableName
	 *            数据表名称
	 * @return ITableSchemeEx接口
	 */
	ITableSchemeEx getTableScheme(String tableName);
}

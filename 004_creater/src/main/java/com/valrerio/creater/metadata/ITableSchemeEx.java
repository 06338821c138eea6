package com.valrerio.creater.metadata;

/**
 * 元数据表格接口
 */
public interface ITableSchemeEx extends IFieldInfoIndexer {
	/**
	 * 扩展字段集合
	 *
	 * @return IFieldInfoEx集合
	 */
	Iterable<IFieldInfoEx> getExFields();

	/**
	 * 表格说明
	 * 
	 * @return 表格说明
	 */
	String getTableDesc();

	/**
	 * 数据表名称
	 * 
	 * @return 表名
	 */
	String getTableName();

	/**
	 * 数据表格别名
	 * 
	 * @return 别名
	 */
	String getTableAlias();
}

package com.valrerio.creater.metadata;

/**
 * 缺省数据表格元信息接口
 */
public interface ITableScheme extends IFieldInfoIndexer {
	/**
	 * 字段集合
	 *
	 * @return 字段集合
	 */
	Iterable<IFieldInfo> getFields();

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

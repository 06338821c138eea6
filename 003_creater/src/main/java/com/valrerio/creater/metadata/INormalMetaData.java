package com.valrerio.creater.metadata;

/**
 * 表示普通类型的元数据信息
 *
 */
public interface INormalMetaData extends IMetaData {

	/**
	 * 是否合并主信息，如果为是，则表示没有子表
	 * 
	 * @return 是否合并主信息，如果为是，则表示没有子表
	 */
	boolean isSingle();

	/**
	 * 获取表格数据
	 * 
	 * @return 具体的数据
	 */
	INormalTableData getTableData();

	/**
	 * 获取表格数据
	 * 
	 * @return 具体的数据
	 */
	Iterable<INormalTableData> getTableDatas();
}

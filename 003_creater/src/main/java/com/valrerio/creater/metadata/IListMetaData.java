package com.valrerio.creater.metadata;

/**
 * 列表类型的数据统计
 *
 */
public interface IListMetaData extends IMetaData {

	/**
	 * 获取表格数据
	 * 
	 * @return 具体的数据
	 */
	IListTableData getTableData();

}

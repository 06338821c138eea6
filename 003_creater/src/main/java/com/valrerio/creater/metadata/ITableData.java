package com.valrerio.creater.metadata;

import java.util.List;

/**
 * 表格数据
 *
 */
public interface ITableData {
	/**
	 * 表名
	 **/
	String getTableName();

	/**
	 * 表描述或表表意
	 **/
	String getTableDesc();

	/**
	 * 返回Json模型
	 **/
	String getJsonFields();

	/**
	 * 隐藏字段清单
	 **/
	List<MetaDataField> getHiddenList();

	/**
	 * 数据列表字段
	 **/
	List<MetaDataField> getDataList();
}

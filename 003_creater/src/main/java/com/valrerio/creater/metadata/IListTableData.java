package com.valrerio.creater.metadata;

import java.util.List;

/**
 * 列表查询数据
 *
 */
public interface IListTableData extends ITableData {
	/**
	 * 查询字段清单
	 * 
	 * @return 字段清单
	 */
	List<MetaDataField> getQueryFields();
}

package com.valrerio.creater.metadata;

/**
 * 普通的表格数据
 * 
 *
 */
public interface INormalTableData extends ITableData {

	/**
	 * 页面展现列数
	 * 
	 * @return
	 */
	int getColumnCount();
	
	/**
	 * 是否存在KEY字段
	 * 
	 * @return 是否存在KEY字段
	 */
	boolean hasEditKey();
	
	/**
	 * 是否设置固定宽度
	 * @return
	 */
	boolean isFix();
	
	/**
	 * 明细呈现样式
	 * @return
	 */
	TableShowStyle getListStyle();
}

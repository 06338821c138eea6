package com.valrerio.creater.metadata;

/**
 * 字段布局
 */
public interface IFieldLayout {
	/**
	 * 字段布局方式
	 * 
	 * @return FieldLayout
	 */
	FieldLayout getLayout();

	/**
	 * 每个字段的使用单位个数
	 * 
	 * @return 个数值
	 */
	int getUnitNum();

	/**
	 * 行占比
	 * 
	 * @return RowProportion
	 */
	RowProportion getRowProportion();
}

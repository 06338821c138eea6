package com.valrerio.creater.metadata;

import java.util.EnumSet;

/**
 * 字段控件
 */
public interface IFieldControl {
	/**
	 * 支持的界面状态
	 * 
	 * @return EnumSet集合
	 */
	EnumSet<PageStyle> getDefaultShow();

	/**
	 * 获取指定页面状态下的控件类型
	 * 
	 * @param pageStyle
	 *            页面状态
	 * @return 控件类型，参考ControlType
	 */
	ControlType getControl(IPageStyle pageStyle);

	/**
	 * 自定义控件类型
	 * 
	 * @param pageStyle
	 *            页面状态
	 * @return 类型名称
	 */
	String getCustomControl(IPageStyle pageStyle);

	/**
	 * 字段显示顺序值
	 * 
	 * @param pageStyle
	 *            页面状态
	 * @return 顺序值
	 */
	int getOrder(IPageStyle pageStyle);
}

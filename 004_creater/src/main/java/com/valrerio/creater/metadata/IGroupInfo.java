package com.valrerio.creater.metadata;

/**
 * 分组信息接口
 */
public interface IGroupInfo {
	/**
	 * 分组块标题
	 * 
	 * @return 标题
	 */
	String getTitle();

	/**
	 * 分组起始标记
	 * 
	 * @return 起始标记
	 */
	String getStartTag();

	/**
	 * 父节点分组信息
	 * 
	 * @return 父层分组信息
	 */
	IGroupInfo getParent();
}
